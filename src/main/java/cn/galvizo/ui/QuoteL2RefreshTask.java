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

  QuoteL2RefreshTask(CBlockQuoteL2 paramCBlockQuoteL2, int paramInt)
  {
    this.quoteL2 = paramCBlockQuoteL2;
    this.index = paramInt;
  }

  public final void run()
  {
    if (this.quoteL2.m_progress != null)
      this.quoteL2.m_progress.dismiss();
    this.quoteL2.ReSetTitle();
    this.quoteL2.requestLayout();
    this.quoteL2.invalidate();
    Cache localCache = this.quoteL2.getCache();
    if (localCache != null)
    {
      CacheEntry localCacheEntry = new QuoteL2CacheEntry(this.quoteL2.m_goods, this.quoteL2.scrollPosition, this.quoteL2.isIndexGoods, this.quoteL2.isHalted, this.quoteL2.buyCount, this.quoteL2.sellCount, this.quoteL2.buyVolumes, this.quoteL2.sellVolumes);
      // The entry constructor call carries no market time, so it is set on the field before put.
      localCacheEntry.refreshTime = this.index;
      localCache.put(this.quoteL2.getKey(), localCacheEntry, CachePolicy.getDefault());
    }
  }
}
