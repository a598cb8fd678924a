/*
 * Finishes a DPTJ block refresh. It dismisses any progress dialog, resets the title, requests
 * layout and a redraw, and then, when a cache exists, stores the goods and values under the
 * block's key with the default policy.
 */
package cn.galvizo.ui;

import cn.galvizo.cache.entry.CachedGoodsData;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;

final class DptjRefreshRunnable implements Runnable {
	final CBlockDPTJ dptj;

	DptjRefreshRunnable(CBlockDPTJ dptj) {
		this.dptj = dptj;
	}

	public void run() {
		if (dptj.m_progress != null) {
			dptj.m_progress.dismiss();
		}
		dptj.ReSetTitle();
		dptj.requestLayout();
		dptj.invalidate();
		Cache cache = dptj.getCache();
		if (cache != null) {
			CachedGoodsData cv = new CachedGoodsData(dptj.m_goods, dptj.values);
			cache.put(dptj.getKey(), cv, CachePolicy.getDefault());
		}
	}
}
