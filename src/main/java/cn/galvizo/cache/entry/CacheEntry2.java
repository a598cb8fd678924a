/*
 * Keeps the quote page's page offset and four display flags, each fixed in the constructor and
 * returned by its own getter. copyGoods lets the page restore a cached goods object into the one
 * it shows.
 */
package cn.galvizo.cache.entry;

import cn.galvizo.data.Goods;

/**
 * The quote page of CBlockQuote: its page offset and display modes.
 */
public class CacheEntry2 extends CacheEntry {
	private final int m_nPageOffset;
	private final boolean m_bSpecialMode;
	private final boolean m_bShowLimit;
	private final boolean m_bFuturesMode;
	private final boolean m_bBondMode;

	public CacheEntry2(Goods goods, int pageOffset, boolean specialMode, boolean showLimit, boolean futuresMode,
			boolean bondMode) {
		super(goods);
		m_nPageOffset = pageOffset;
		m_bSpecialMode = specialMode;
		m_bShowLimit = showLimit;
		m_bFuturesMode = futuresMode;
		m_bBondMode = bondMode;
	}

	/** Copies the cached goods' fields into the goods shown. */
	public static void copyGoods(Goods to, Goods from) {
		// This relies on CacheEntry.copyFields, which copies each non-static, non-final field of
		// Goods and its superclasses by reference. It does nothing when either argument is null or
		// both are the same object.
		copyFields(to, from);
	}

	public final int getPageOffset() {
		return m_nPageOffset;
	}

	public final boolean isSpecialMode() {
		return m_bSpecialMode;
	}

	public final boolean isShowLimit() {
		return m_bShowLimit;
	}

	public final boolean isFuturesMode() {
		return m_bFuturesMode;
	}

	public final boolean isBondMode() {
		return m_bBondMode;
	}
}
