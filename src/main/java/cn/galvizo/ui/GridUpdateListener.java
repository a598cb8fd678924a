/*
 * Click handler whose only effect is to schedule a refresh of the grid.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridUpdateListener
  implements View.OnClickListener
{
  final CBlockGrid grid;

  GridUpdateListener(CBlockGrid grid)
  {
    this.grid = grid;
  }

  @Override
  public final void onClick(View view)
  {
    grid.scheduleRefresh();
  }
}
