/*
 * On reload, resets the info block's data first and then requests fresh data.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.ReloadListener;

final class InfoReloadListener
implements ReloadListener
{
  final CBlockListInfo info;

  InfoReloadListener(CBlockListInfo info)
  {
    this.info = info;
  }

  @Override
  public final void onReload()
  {
    this.info.ReSetData();
    this.info.RequestData();
  }
}
