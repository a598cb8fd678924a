package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Switches to block type 17, keeping m_blockBack as the back target, and marks sub tab 3.
 */
final class GridNetValueListener
  implements View.OnClickListener
{
  final CBlockGrid grid;

  GridNetValueListener(CBlockGrid grid)
  {
    this.grid = grid;
  }

  @Override
  public final void onClick(View view)
  {
    CBlockGrid.clearCustomInfo(grid);
    grid.scheduleRefresh();
    grid.setBlockWithTitle(grid.m_blockBack, "\u57fa\u91d1\u51c0\u503c", (short) 17, "", (short) 0, 0);
    grid.setOrientation(LinearLayout.VERTICAL);
    // Unlike the ranking and monitor tabs, SetContentView is not called and pageBarState is left
    // as is.
    grid.RequestData();
    grid.m_SubTitleBar.selectTab(view);
    grid.setupTitleBar();
    grid.buildSubScrollBar();
    grid.selectedSubIndex = 3;
  }
}
