/*
 * Cancels the info block's progress indicator when one exists, then rebuilds its content view with
 * SetContentView.
 */
package cn.galvizo.ui;

final class InfoRefreshRunnable
implements Runnable
{
  final CBlockListInfo info;

  InfoRefreshRunnable(CBlockListInfo info)
  {
    this.info = info;
  }

  public final void run()
  {
    if (null != this.info.m_progress)
      this.info.m_progress.cancel();
    this.info.SetContentView();
  }
}
