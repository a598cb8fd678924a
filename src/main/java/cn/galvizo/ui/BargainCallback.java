package cn.galvizo.ui;

import cn.galvizo.ctrl.PullListener;

/**
 * Pages the trade-by-trade list on a pull: pulling down shows the newer page, pulling up the
 * older one.
 */
final class BargainCallback
  implements PullListener
{
  final CBlockBargain bargain;

  BargainCallback(CBlockBargain bargain)
  {
    this.bargain = bargain;
  }

  @Override
  public final void onRefresh()
  {
    if (bargain.refreshListView.isPullingDown())
      bargain.prevPage();
    else if (bargain.refreshListView.isPullingUp())
      bargain.nextPage();
  }
}
