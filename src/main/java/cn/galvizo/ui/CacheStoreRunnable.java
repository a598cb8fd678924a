/*
 * Finishes a load on the handler side: dismisses any progress dialog, rebuilds the content view,
 * and then, if the block has a cache, stores its goods, rows, block type and info item under the
 * block's key.
 */
package cn.galvizo.ui;

import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.cache.entry.InfoCacheEntry;

final class CacheStoreRunnable implements Runnable {
	final CBlockImageInfo imageInfo;

	CacheStoreRunnable(CBlockImageInfo imageInfo) {
		this.imageInfo = imageInfo;
	}

	@Override
	public final void run() {
		if (imageInfo.m_progress != null) {
			imageInfo.m_progress.dismiss();
		}
		imageInfo.SetContentView();
		Cache cache = imageInfo.getCache();
		if (cache != null) {
			InfoCacheEntry entry = new InfoCacheEntry(imageInfo.m_goods, imageInfo.rows,
					imageInfo.blockType, imageInfo.mInfoItem);
			cache.put(imageInfo.getKey(), entry, CachePolicy.getDefault());
		}
	}
}
