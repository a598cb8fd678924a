package cn.galvizo.ui;

import android.view.View;

/**
 * Fifth main capital tab: subType 5, page 4, with sort field 24, not 23.
 */
final class GridMainCapitalTab5Listener
  implements View.OnClickListener
{
  final CBlockGrid grid;

  GridMainCapitalTab5Listener(CBlockGrid grid)
  {
    this.grid = grid;
  }

  @Override
  public final void onClick(View view)
  {
    grid.scheduleRefresh();
    grid.subPageIndex = 4;
    CBlockGrid localCBlockGrid = grid;
    localCBlockGrid.subType = 5;
    localCBlockGrid.setBlockWithTitle(null, "\u4e3b\u529b\u8d44\u91d1", grid.blockType, grid.subTitle, (short) 0, 1);
    // Set after setBlockWithTitle, so it overrides any sortField that call chose.
    localCBlockGrid.sortField = 24;
    localCBlockGrid.setOrientation(1);
    localCBlockGrid.SetContentView();
    localCBlockGrid.RequestData();
    grid.m_SubTitleBar.selectTab(view);
    grid.setupTitleBar();
    grid.buildSubScrollBar();
  }
}
