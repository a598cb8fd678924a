/*
 * Runnable that cancels the recommend block's progress dialog, if any, and then shows the message
 * in a one-button alert. It skips the alert when the message is null.
 */
package cn.galvizo.ui;

final class RecommendErrorTask
  implements Runnable
{
  final CBlockRecommend recommend;
  private final String message;

  RecommendErrorTask(CBlockRecommend recommend, String message)
  {
    this.recommend = recommend;
    this.message = message;
  }

  public final void run()
  {
    if (this.recommend.m_progress != null)
      this.recommend.m_progress.cancel();
    if (this.message != null)
      this.recommend.ShowAlert("温馨提示", this.message, "确定");
  }
}
