/*
 * Tab handler that clears the custom info and switches the grid to block type 0 under a fixed
 * title with no back block. It resets the page bar state, rebuilds the content, requests data,
 * selects the clicked tab, rebuilds the title and scroll bars, and records sub-tab index 1.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import cn.galvizo.ctrl.ControlFactory;

final class GridRankingListener
  implements View.OnClickListener
{
  final CBlockGrid grid;

  GridRankingListener(CBlockGrid grid)
  {
    this.grid = grid;
  }

  @Override
  public final void onClick(View view)
  {
    CBlockGrid.clearCustomInfo(grid);
    grid.scheduleRefresh();
    grid.pageBarState = ControlFactory.create();
    grid.setBlockWithTitle(null, "\u6da8\u8dcc\u6392\u540d", (short) 0, "", (short) 0, 0);
    grid.setOrientation(LinearLayout.VERTICAL);
    grid.SetContentView();
    grid.RequestData();
    grid.m_SubTitleBar.selectTab(view);
    grid.setupTitleBar();
    grid.buildSubScrollBar();
    grid.selectedSubIndex = 1;
  }
}
