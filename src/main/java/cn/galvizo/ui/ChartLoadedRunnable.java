/*
 * Runs once chart data has arrived: it dismisses any progress dialog, resets the title and scale,
 * calls resetStatics and schedules a redraw. When the chart has a cache, it then stores a
 * PicCurCacheData snapshot of the goods, ticks, scroll direction, flip state and loading flag
 * under the chart's key with the default policy.
 */
package cn.galvizo.ui;

import cn.galvizo.cache.entry.CacheEntry;
import cn.galvizo.cache.data.PicCurCacheData;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;

final class ChartLoadedRunnable implements Runnable {
	private final int version;
	final CBlockCurChart chart;
	ChartLoadedRunnable(CBlockCurChart chart, int sendVer) {
		this.chart = chart;
		this.version = sendVer;
	}

	/**
	 * Caches a snapshot only after the chart is redrawn; the entry carries the market time passed at
	 * construction.
	 */
	public void run() {
		if (chart.m_progress != null) {
			chart.m_progress.dismiss();
		}
		chart.ReSetTitle();
		chart.updateScale();
		CBlockCurChart.resetStatics();
		chart.invalidate();

		Cache cache = chart.getCache();
		if (cache != null) {
			CacheEntry value = new PicCurCacheData(
					chart.m_goods, chart.tickList, chart.scrollDirection,
					chart.flipState, chart.loading);
			value.refreshTime = version;
			cache.put(chart.getKey(), value, CachePolicy.getDefault());
		}
	}
}
