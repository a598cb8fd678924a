/*
 * Runnable that dismisses the award query block's progress dialog, if there is one, and shows the
 * stored message as an operation tip with code 101.
 */
package cn.galvizo.ui;

final class AwardErrorTip
  implements Runnable
{
  final CBlockQueryAward queryAward;
  private final String message;

  AwardErrorTip(CBlockQueryAward queryAward, String message)
  {
    this.queryAward = queryAward;
    this.message = message;
  }

  public final void run()
  {
    if (this.queryAward.m_progress != null)
      this.queryAward.m_progress.dismiss();
    this.queryAward.OperationTip(null, 101, this.message, (short)0, "");
  }
}
