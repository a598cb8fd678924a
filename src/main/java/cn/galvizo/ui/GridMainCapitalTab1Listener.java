/*
 * First main-capital sub-tab: sets subPageIndex 0 and subType 1 and re-applies the current block
 * type and subtitle with display mode 1. It then rebuilds the content, requests data and rebuilds
 * the title and scroll bars. Unlike tabs two to five, it leaves sortField as setBlockWithTitle
 * left it.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

final class GridMainCapitalTab1Listener
  implements View.OnClickListener
{
  final CBlockGrid grid;

  GridMainCapitalTab1Listener(CBlockGrid grid)
  {
    this.grid = grid;
  }

  @Override
  public final void onClick(View view)
  {
    grid.scheduleRefresh();
    grid.subPageIndex = 0;
    grid.subType = 1;
    grid.setBlockWithTitle(null, "\u4e3b\u529b\u8d44\u91d1", grid.blockType, grid.subTitle, (short) 0, 1);
    grid.setOrientation(LinearLayout.VERTICAL);
    grid.SetContentView();
    grid.RequestData();
    grid.m_SubTitleBar.selectTab(view);
    grid.setupTitleBar();
    grid.buildSubScrollBar();
  }
}
