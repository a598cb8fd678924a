/*
 * Click handler that asks the grid for its next page through pageDown.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridLoadListener
  implements View.OnClickListener
{
  final CBlockGrid grid;

  GridLoadListener(CBlockGrid grid)
  {
    this.grid = grid;
  }

  @Override
  public final void onClick(View view)
  {
    grid.pageDown();
  }
}
