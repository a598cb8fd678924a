package cn.galvizo.ui;

import android.view.View;

/**
 * Third main capital tab: subType 3, page 2, with sort field 21.
 */
final class GridMainCapitalTab3Listener
  implements View.OnClickListener
{
  final CBlockGrid grid;

  GridMainCapitalTab3Listener(CBlockGrid grid)
  {
    this.grid = grid;
  }

  @Override
  public final void onClick(View view)
  {
    grid.scheduleRefresh();
    grid.subPageIndex = 2;
    CBlockGrid localCBlockGrid = grid;
    localCBlockGrid.subType = 3;
    localCBlockGrid.setBlockWithTitle(null, "\u4e3b\u529b\u8d44\u91d1", grid.blockType, grid.subTitle, (short) 0, 1);
    // Set after setBlockWithTitle, so it overrides any sortField that call chose.
    localCBlockGrid.sortField = 21;
    localCBlockGrid.setOrientation(1);
    localCBlockGrid.SetContentView();
    localCBlockGrid.RequestData();
    grid.m_SubTitleBar.selectTab(view);
    grid.setupTitleBar();
    grid.buildSubScrollBar();
  }
}
