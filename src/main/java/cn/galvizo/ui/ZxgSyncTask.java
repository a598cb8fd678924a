/*
 * Runnable that dismisses progress, shows the sync message in an alert, sets the static synced
 * flag, and opens the watch-list block.
 */
package cn.galvizo.ui;

final class ZxgSyncTask
  implements Runnable
{
  final CBlockReadZXG zxg;
  private final String message;

  ZxgSyncTask(CBlockReadZXG zxg, String message)
  {
    this.zxg = zxg;
    this.message = message;
  }

  public final void run()
  {
    this.zxg.dismissProgress();
    this.zxg.ShowAlert("同步自选", this.message, "确定");
    CBlockReadZXG.synced = true;
    this.zxg.openOptionalBlock();
  }
}
