/*
 * Runs after history data for a CBlockPicHis arrives: dismisses any progress dialog, rebuilds the
 * value range, scroll and zoom, checks statistics, retitles and redraws the chart, then saves a
 * HisCacheEntry snapshot under the chart's key.
 */
package cn.galvizo.ui;

import cn.galvizo.cache.entry.HisCacheEntry;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;

final class HisDataLoadedTask implements Runnable {
    final CBlockPicHis picHis;

    private final int resultCode;

    HisDataLoadedTask(CBlockPicHis picHis, int resultCode) {
        this.picHis = picHis;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        if (this.picHis.m_progress != null)
            this.picHis.m_progress.dismiss();
        // recalcRange runs before the scroll and zoom steps, which both read leftBound after it
        // returns.
        this.picHis.recalcRange();
        this.picHis.updateAreaScroll(this.picHis.leftBound);
        this.picHis.applyZoom(this.picHis.leftBound);
        this.picHis.checkStatistics();
        this.picHis.ReSetTitle();
        this.picHis.invalidate();
        Cache cache = this.picHis.getCache();
        if (cache != null) {
            // The snapshot holds the copyData result, the indicator arrays, scroll and flip state,
            // value range, name flag and market time. With no cache, only this step is skipped.
            HisCacheEntry data = new HisCacheEntry(this.picHis.m_goods, this.picHis.findItems(this.picHis.dataList), this.picHis.viewType, this.picHis.period, this.picHis.indicatorType, this.picHis.oiValue);
            // The constructor takes only goods, copied items, view type, period, indicator type
            // and oiValue; everything else is set through the setters that follow.
            data.setIndicatorValues3(this.picHis.indicatorValues3);
            data.setIndicatorValues1(this.picHis.indicatorValues1);
            data.setIndicatorValues2(this.picHis.indicatorValues2);
            data.setScrollDirection(this.picHis.scrollDirection);
            data.setFlipState(this.picHis.flipState);
            data.setMinValue2(this.picHis.minValue2);
            data.setMaxValue2(this.picHis.maxValue2);
            data.setMarker(this.picHis.nameFlag);
            data.setOutofTest(this.picHis.m_bOutofTest);
            // The resultCode passed in by the creator becomes the entry's refreshTime.
            data.refreshTime = this.resultCode;
            cache.put(this.picHis.getKey(), data, CachePolicy.getDefault());
        }
    }
}
