package cn.galvizo.ui;

import cn.galvizo.StockFrameManager;
import cn.galvizo.cache.entry.CachedBargainData;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;

/**
 * Posted after a tick-list reply: closes the progress dialog and the pull state, redraws the list
 * and keeps the page in the cache with the market time of the reply.
 */
final class BargainRefreshRunnable implements Runnable {
	final CBlockBargain bargain;
	private final int marketTime;

	BargainRefreshRunnable(CBlockBargain bargain, int marketTime) {
		this.bargain = bargain;
		this.marketTime = marketTime;
	}

	@Override
	public final void run() {
		if (bargain.m_progress != null) {
			bargain.m_progress.dismiss();
		}
		if (bargain.refreshListView != null) {
			bargain.refreshListView.onRefreshComplete();
		}
		if (StockFrameManager.instance != null && StockFrameManager.instance.currentBlock != null) {
			StockFrameManager.instance.currentBlock.ReSetTitle(bargain.m_goods);
		}
		bargain.ReSetTitle();
		bargain.refreshList();
		bargain.requestLayout();
		bargain.invalidate();
		Cache cache = bargain.getCache();
		if (cache != null) {
			CachedBargainData data = new CachedBargainData(bargain.m_goods, bargain.sortType, bargain.records,
					bargain.total, bargain.isOptionMarket, bargain.start, bargain.pageSize);
			data.refreshTime = marketTime;
			cache.put(bargain.getKey(), data, CachePolicy.getDefault());
		}
	}
}
