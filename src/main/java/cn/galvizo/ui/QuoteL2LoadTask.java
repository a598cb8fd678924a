package cn.galvizo.ui;

final class QuoteL2LoadTask
  implements Runnable
{
  final CBlockQuoteL2 quoteL2;

  QuoteL2LoadTask(CBlockQuoteL2 paramCBlockQuoteL2)
  {
    this.quoteL2 = paramCBlockQuoteL2;
  }

  /**
   * Sends request 219 with an empty string and does nothing else.
   */
  public final void run()
  {
    this.quoteL2.sendRequest(219, "");
  }
}
