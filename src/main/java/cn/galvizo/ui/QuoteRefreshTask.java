/*
 * Runnable that completes a quote block refresh. It dismisses the progress dialog, retitles the
 * current frame block and the quote block, then lays out and redraws the quote block and notifies
 * its listener. When the block has a cache, its goods, page offset and display modes are stored
 * under its key.
 */
package cn.galvizo.ui;

import cn.galvizo.StockFrameManager;
import cn.galvizo.cache.entry.CacheEntry2;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;

final class QuoteRefreshTask
  implements Runnable
{
  final CBlockQuote quote;

  QuoteRefreshTask(CBlockQuote quote)
  {
    this.quote = quote;
  }

  public final void run()
  {
    if (this.quote.m_progress != null)
      this.quote.m_progress.dismiss();
    if ((StockFrameManager.instance != null) && (StockFrameManager.instance.currentBlock != null))
      StockFrameManager.instance.currentBlock.ReSetTitle(this.quote.m_goods);
    this.quote.ReSetTitle();
    this.quote.requestLayout();
    // Redraw only while the block is attached to a parent.
    if (this.quote.getParent() != null)
      this.quote.invalidate();
    this.quote.notifyListener();
    // Removes any pending posts of this same runnable from the handler, so a queued repeat of this
    // refresh does not run again.
    this.quote.m_handler.removeCallbacks(this);
    Cache cache = this.quote.getCache();
    if (cache != null)
    {
      CacheEntry2 entry = new CacheEntry2(this.quote.m_goods, this.quote.pageOffset, this.quote.specialMode, this.quote.showLimit, this.quote.futuresMode, this.quote.bondMode);
      cache.put(this.quote.getKey(), entry, CachePolicy.getDefault());
    }
  }
}
