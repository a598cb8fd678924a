/*
 * Runnable that finishes a CBlockJBM refresh by closing the progress dialog, resetting the title,
 * re-laying out and redrawing the block, and then caching its goods, data items and text lines
 * under the block's key.
 */
package cn.galvizo.ui;

import cn.galvizo.cache.entry.JbmCacheEntry;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;

final class JbmRefreshTask implements Runnable {
    JbmRefreshTask(CBlockJBM owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.m_progress != null) {
            owner.m_progress.dismiss();
        }

        owner.ReSetTitle();
        owner.requestLayout();
        owner.invalidate();
        if (owner.m_handler != null) {
            // Drops any still-queued posts of this same task instance, so the finished refresh
            // does not run again.
            owner.m_handler.removeCallbacks(this);
        }
        // 加入Cache机制
        Cache cache = owner.getCache();
        if (cache != null) {
            JbmCacheEntry entry = new JbmCacheEntry(owner.m_goods,
                    owner.dataItems, owner.textLines);

            cache.put(owner.getKey(), entry,
                    CachePolicy.getDefault());
            // 缓存保存
        }
    }

    final CBlockJBM owner;
}
