/*
 * Runnable that performs a click on the owner's financial view, but only when that view exists.
 */
package cn.galvizo.ui;

final class FinancialClickTask
  implements Runnable
{
  final FinancialRowHandler host;

  FinancialClickTask(FinancialRowHandler host)
  {
    this.host = host;
  }

  public final void run()
  {
    if (this.host.owner.m_rlFinancial != null)
      this.host.owner.m_rlFinancial.performClick();
  }
}
