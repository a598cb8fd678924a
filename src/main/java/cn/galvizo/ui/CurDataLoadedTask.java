/*
 * Runs after trend data for a CBlockPicCur arrives: dismisses any progress dialog, resets the
 * title, redraws and relayouts the chart, refreshes quote goods on an enclosing CBlockPager, then
 * stores a PicCurCacheData snapshot under the chart's key.
 */
package cn.galvizo.ui;

import com.alnozo.stock.R;

import cn.galvizo.cache.data.PicCurCacheData;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;

final class CurDataLoadedTask implements Runnable {
    final CBlockPicCur picCur;

    private final int resultCode;

    CurDataLoadedTask(CBlockPicCur picCur, int resultCode) {
        this.picCur = picCur;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        if (this.picCur.m_progress != null)
            this.picCur.m_progress.dismiss();
        this.picCur.ReSetTitle();
        this.picCur.postInvalidate();
        this.picCur.requestLayout();
        // The lookup may return null or another CBlock kind; only a CBlockPager gets its quotes
        // refreshed.
        CBlock cBlock = (CBlock) this.picCur.getViewById(R.id.c_block);
        if (cBlock != null && cBlock instanceof CBlockPager)
            ((CBlockPager) cBlock).refreshQuoteGoods();

        // With no cache, the UI still updates and only the snapshot is skipped. The snapshot also
        // keeps the market time.
        Cache cache = this.picCur.getCache();
        if (cache != null) {
            PicCurCacheData data = new PicCurCacheData(this.picCur.m_goods, this.picCur.points, this.picCur.scrollDirection, this.picCur.flipState, this.picCur.loading);
            // The resultCode passed in by the creator becomes the snapshot's refreshTime.
            data.refreshTime = this.resultCode;
            data.setPositionMode(this.picCur.positionMode);
            cache.put(this.picCur.getKey(), data, CachePolicy.getDefault());
        }
    }
}
