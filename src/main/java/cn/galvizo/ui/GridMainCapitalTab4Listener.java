/*
 * Fourth main-capital sub-tab: sets subPageIndex 3 and subType 4, re-applies the current block
 * type and subtitle with display mode 1, and then rebuilds the view and requests data.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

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
    grid.subType = 4;
    grid.setBlockWithTitle(null, "\u4e3b\u529b\u8d44\u91d1", grid.blockType, grid.subTitle, (short) 0, 1);
    // Assigned after setBlockWithTitle, so 22 overrides any sort field that call set.
    grid.sortField = 22;
    grid.setOrientation(LinearLayout.VERTICAL);
    grid.SetContentView();
    grid.RequestData();
    grid.m_SubTitleBar.selectTab(view);
    grid.setupTitleBar();
    grid.buildSubScrollBar();
  }
}
