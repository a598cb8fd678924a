/*
 * Keeps the level-2 quote's scroll position, index and halted flags, per-side counts and per-side
 * volume arrays, each fixed in the constructor.
 */
package cn.galvizo.cache.entry;

import cn.galvizo.data.Goods;

/**
 * The level-2 quote of CBlockQuoteL2: scroll position, flags, order counts and volumes.
 */
public class QuoteL2CacheEntry extends CacheEntry {
	private final int m_nScrollPosition;
	private final boolean m_bIndex;
	private final boolean m_bHalted;
	private final int m_nBuyCount;
	private final int m_nSellCount;
	/**
	 * Volume arrays are held by reference, with no length check against the buy or sell counts.
	 */
	private final int[] m_buyVolumes;
	private final int[] m_sellVolumes;

	public QuoteL2CacheEntry(Goods goods, int scrollPosition, boolean isIndex, boolean isHalted, int buyCount,
			int sellCount, int[] buyVolumes, int[] sellVolumes) {
		super(goods);
		m_nScrollPosition = scrollPosition;
		m_bIndex = isIndex;
		m_bHalted = isHalted;
		m_nBuyCount = buyCount;
		m_nSellCount = sellCount;
		m_buyVolumes = buyVolumes;
		m_sellVolumes = sellVolumes;
	}

	/** Copies the cached goods' fields into the goods shown. */
	public static void copyTo(Goods to, Goods from) {
		// This restores a cached quote into the live goods through CacheEntry.copyFields. Each
		// non-static, non-final field of Goods and its superclasses is copied by reference. Null
		// arguments, or the same object passed twice, change nothing.
		copyFields(to, from);
	}

	public final int getScrollPosition() {
		return m_nScrollPosition;
	}

	public final boolean getIsIndex() {
		return m_bIndex;
	}

	public final boolean isHalted() {
		return m_bHalted;
	}

	public final int getBuyCount() {
		return m_nBuyCount;
	}

	public final int getSellCount() {
		return m_nSellCount;
	}

	public final int[] getBuyVolumes() {
		return m_buyVolumes;
	}

	public final int[] getSellVolumes() {
		return m_sellVolumes;
	}
}
