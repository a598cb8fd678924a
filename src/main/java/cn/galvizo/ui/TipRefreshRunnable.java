/*
 * Runnable that finishes a tip refresh: it closes the progress dialog, resets the title and forces
 * layout and a redraw. When a cache exists, it stores the goods, tip lines and period under the
 * tip's key with the default policy.
 */
package cn.galvizo.ui;

import cn.galvizo.cache.entry.CachedTipData;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;

final class TipRefreshRunnable implements Runnable {

	final CBlockTip tip;

	TipRefreshRunnable(final CBlockTip tip) {
		this.tip = tip;
	}

	@Override
	public final void run() {
		if(tip.m_progress != null) {
			tip.m_progress.dismiss();
		}
		tip.ReSetTitle();

		tip.requestLayout();
		tip.invalidate();

		// 缓存产品页面的内容
		final Cache cache = tip.getCache();
		if(cache != null) {

			final CachedTipData cachedData = new CachedTipData(tip.m_goods, tip.tipLines, tip.period);
			final String key = tip.getKey();
			cache.put(key, cachedData, CachePolicy.getDefault());
		}
	}
}
