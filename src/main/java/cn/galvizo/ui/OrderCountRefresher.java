package cn.galvizo.ui;

import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.cache.entry.CacheEntry;
import cn.galvizo.cache.entry.OrderCountEntry;

final class OrderCountRefresher implements Runnable {
	final CBlockOrderCount count;
	private final int refreshType;

	OrderCountRefresher(final CBlockOrderCount blockOrderCount, int refreshType) {
		this.count = blockOrderCount;
		this.refreshType = refreshType;
	}

	/**
	 * Closes the progress dialog and redraws the counts, then caches a snapshot of them.
	 */
	@Override
	public final void run() {
		if (count.m_progress != null) {
			count.m_progress.dismiss();
		}

		count.ReSetTitle();
		count.requestLayout();
		count.invalidate();

		// 缓存数据
		Cache cache = count.getCache();
		// Without a cache only the redraw happens.
		if (cache != null) {
			CacheEntry ce;
			ce = new OrderCountEntry(
					count.m_goods,
					count.sellCount,
					count.buyCount,
					count.sellTotal,
					count.buyTotal,
					count.sellAmounts,
					count.buyAmounts,
					count.tradeCount);

			// The market time is stored with the entry, so the block knows whether the counts were
			// taken while the market was open.
			ce.refreshTime = refreshType;
			cache.put(count.getKey(), ce,
					CachePolicy.getDefault());
		}
	}
}
