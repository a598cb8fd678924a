/*
 * Third main-capital sub-tab: sets subPageIndex 2 and subType 3, re-applies the current block type
 * and subtitle with display mode 1, and then rebuilds the view and requests data.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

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
    grid.subType = 3;
    grid.setBlockWithTitle(null, "\u4e3b\u529b\u8d44\u91d1", grid.blockType, grid.subTitle, (short) 0, 1);
    // Assigned after setBlockWithTitle, so 21 overrides any sort field that call set.
    grid.sortField = 21;
    grid.setOrientation(LinearLayout.VERTICAL);
    grid.SetContentView();
    grid.RequestData();
    grid.m_SubTitleBar.selectTab(view);
    grid.setupTitleBar();
    grid.buildSubScrollBar();
  }
}
