package cn.galvizo.ui;

import android.view.View;

/**
 * Fourth main capital tab: subType 4, page 3, with sort field 22.
 */
final class GridMainCapitalTab4Listener
  implements View.OnClickListener
{
  final CBlockGrid grid;

  GridMainCapitalTab4Listener(CBlockGrid grid)
  {
    this.grid = grid;
  }

  @Override
  public final void onClick(View view)
  {
    grid.scheduleRefresh();
    grid.subPageIndex = 3;
    CBlockGrid localCBlockGrid = grid;
    localCBlockGrid.subType = 4;
    localCBlockGrid.setBlockWithTitle(null, "\u4e3b\u529b\u8d44\u91d1", grid.blockType, grid.subTitle, (short) 0, 1);
    // Set after setBlockWithTitle, so it overrides any sortField that call chose.
    localCBlockGrid.sortField = 22;
    localCBlockGrid.setOrientation(1);
    localCBlockGrid.SetContentView();
    localCBlockGrid.RequestData();
    grid.m_SubTitleBar.selectTab(view);
    grid.setupTitleBar();
    grid.buildSubScrollBar();
  }
}
