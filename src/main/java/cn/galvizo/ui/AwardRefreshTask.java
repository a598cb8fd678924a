/*
 * Runnable that dismisses the award query block's progress dialog, if shown, and then rebuilds the
 * block's content view.
 */
package cn.galvizo.ui;

final class AwardRefreshTask
  implements Runnable
{
  final CBlockQueryAward queryAward;

  AwardRefreshTask(CBlockQueryAward queryAward)
  {
    this.queryAward = queryAward;
  }

  public final void run()
  {
    if (this.queryAward.m_progress != null)
      this.queryAward.m_progress.dismiss();
    this.queryAward.SetContentView();
  }
}
