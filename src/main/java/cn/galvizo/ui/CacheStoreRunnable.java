package cn.galvizo.ui;

import cn.galvizo.store.cache.Cache;
import cn.galvizo.store.cache.policy.CachePolicy;
import cn.galvizo.store.entry.InfoCacheEntry;

final class CacheStoreRunnable implements Runnable {
	final CBlockImageInfo imageInfo;

	CacheStoreRunnable(CBlockImageInfo blockimageinfo) {
		imageInfo = blockimageinfo;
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
					imageInfo.blockType, imageInfo.infoItem);
			cache.put(imageInfo.getKey(), entry, CachePolicy.defaults());
		}
	}
}
