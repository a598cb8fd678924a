package cn.galvizo.ui;

final class QuoteL2LoadTask
  implements Runnable
{
  final CBlockQuoteL2 quoteL2;

  QuoteL2LoadTask(CBlockQuoteL2 quoteL2)
  {
    this.quoteL2 = quoteL2;
  }

  /**
   * Opens the memo page of operation 219 (the level-2 notice) and does nothing else.
   */
  public final void run()
  {
    this.quoteL2.openMemo(219, "");
  }
}
