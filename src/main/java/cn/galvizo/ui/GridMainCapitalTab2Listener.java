/*
 * Second main-capital sub-tab: sets subPageIndex 1 and subType 2, re-applies the current block
 * type and subtitle with display mode 1, and then rebuilds the view and requests data.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

final class GridMainCapitalTab2Listener
  implements View.OnClickListener
{
  final CBlockGrid grid;

  GridMainCapitalTab2Listener(CBlockGrid grid)
  {
    this.grid = grid;
  }

  @Override
  public final void onClick(View view)
  {
    grid.scheduleRefresh();
    grid.subPageIndex = 1;
    grid.subType = 2;
    grid.setBlockWithTitle(null, "\u4e3b\u529b\u8d44\u91d1", grid.blockType, grid.subTitle, (short) 0, 1);
    // Set after setBlockWithTitle, so this sort field overrides whatever that call left.
    grid.sortField = 20;
    grid.setOrientation(LinearLayout.VERTICAL);
    grid.SetContentView();
    grid.RequestData();
    grid.m_SubTitleBar.selectTab(view);
    grid.setupTitleBar();
    grid.buildSubScrollBar();
  }
}
