package cn.galvizo.ui;

import cn.galvizo.cache.entry.CacheEntry;
import cn.galvizo.cache.entry.QuoteL2CacheEntry;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;

/**
 * Redraws the quote block and caches its scroll position, counts and volumes, tagged with the
 * market time given at construction.
 */
final class QuoteL2RefreshTask
  implements Runnable
{
  final CBlockQuoteL2 quoteL2;
  private final int index;

  QuoteL2RefreshTask(CBlockQuoteL2 quoteL2, int index)
  {
    this.quoteL2 = quoteL2;
    this.index = index;
  }

  public final void run()
  {
    if (this.quoteL2.m_progress != null)
      this.quoteL2.m_progress.dismiss();
    this.quoteL2.ReSetTitle();
    this.quoteL2.requestLayout();
    this.quoteL2.invalidate();
    Cache cache = this.quoteL2.getCache();
    if (cache != null)
    {
      CacheEntry entry = new QuoteL2CacheEntry(this.quoteL2.m_goods, this.quoteL2.scrollPosition, this.quoteL2.isIndexGoods, this.quoteL2.isHalted, this.quoteL2.buyCount, this.quoteL2.sellCount, this.quoteL2.buyVolumes, this.quoteL2.sellVolumes);
      // The entry constructor call carries no market time, so it is set on the field before put.
      entry.refreshTime = this.index;
      cache.put(this.quoteL2.getKey(), entry, CachePolicy.getDefault());
    }
  }
}
