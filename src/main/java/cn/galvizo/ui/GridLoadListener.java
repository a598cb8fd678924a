package cn.galvizo.ui;

import android.view.View;

final class GridLoadListener
  implements View.OnClickListener
{
  final CBlockGrid grid;

  GridLoadListener(CBlockGrid paramCBlockGrid)
  {
    grid = paramCBlockGrid;
  }

  @Override
  public final void onClick(View paramView)
  {
    grid.pageDown();
  }
}
