package cn.galvizo.ui;

import android.view.View;

/**
 * Click handler that only schedules a grid refresh.
 */
final class GridUpdateListener
  implements View.OnClickListener
{
  final CBlockGrid grid;

  GridUpdateListener(CBlockGrid paramCBlockGrid)
  {
    grid = paramCBlockGrid;
  }

  @Override
  public final void onClick(View paramView)
  {
    grid.scheduleRefresh();
  }
}
