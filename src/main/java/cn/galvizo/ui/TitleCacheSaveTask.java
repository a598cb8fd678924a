/*
 * Runnable that finishes a CBlockInfoTitle load by cancelling any progress dialog and rebuilding
 * the content view. It then caches the goods, info list, info type and current info item under the
 * block's key with the default policy.
 */
package cn.galvizo.ui;

import cn.galvizo.cache.entry.CacheEntry;
import cn.galvizo.cache.entry.InfoCacheEntry;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;

final class TitleCacheSaveTask implements Runnable {
	public final void run() {
		if (owner.m_progress != null) {
			owner.m_progress.cancel();
		}
		owner.SetContentView();
		// 加入Cache机制
		Cache cache = owner.getCache();
		// Without a cache the view is still rebuilt, and only the save is skipped.
		if (cache != null) {
			CacheEntry entry = new InfoCacheEntry(owner.m_goods, owner.infoList,
					owner.infoType, owner.infoItem);
			cache.put(owner.getKey(), entry, CachePolicy
					.getDefault());
		}
	}

	TitleCacheSaveTask(CBlockInfoTitle owner) {
		this.owner = owner;
	}

	final CBlockInfoTitle owner;
}
