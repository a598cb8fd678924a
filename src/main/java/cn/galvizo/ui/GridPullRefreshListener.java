package cn.galvizo.ui;

import cn.galvizo.ctrl.PullListener;

/**
 * Maps a pull on the grid's list to paging: a pull down loads the previous page, a pull up the
 * next page, and any other state does nothing.
 */
final class GridPullRefreshListener
  implements PullListener
{
  final CBlockGrid grid;

  GridPullRefreshListener(CBlockGrid grid)
  {
    this.grid = grid;
  }

  @Override
  public final void onRefresh()
  {
    if (grid.listView.isPullingDown())
      grid.pageUp();
    else if (grid.listView.isPullingUp())
      grid.pageDown();
  }
}
