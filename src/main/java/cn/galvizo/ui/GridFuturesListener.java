/*
 * Tab handler that switches the grid to block type 19 under a fixed title and keeps its current
 * back block. It then requests data, selects the clicked tab, rebuilds the title and scroll bars,
 * and records sub-tab index 4.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

final class GridFuturesListener
  implements View.OnClickListener
{
  final CBlockGrid grid;

  GridFuturesListener(CBlockGrid grid)
  {
    this.grid = grid;
  }

  @Override
  public final void onClick(View view)
  {
    CBlockGrid.clearCustomInfo(grid);
    grid.scheduleRefresh();
    grid.setBlockWithTitle(grid.m_blockBack, "\u80a1\u6307\u671f\u8d27", (short) 19, "", (short) 0, 0);
    grid.setOrientation(LinearLayout.VERTICAL);
    grid.RequestData();
    grid.m_SubTitleBar.selectTab(view);
    grid.setupTitleBar();
    grid.buildSubScrollBar();
    grid.selectedSubIndex = 4;
  }
}
