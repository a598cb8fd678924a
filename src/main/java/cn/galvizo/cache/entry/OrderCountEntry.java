/*
 * Keeps one snapshot of order statistics: per-side counts, per-side totals, per-side amount arrays
 * and a trade count. All are fixed in the constructor. Counts are int while totals are long.
 */
package cn.galvizo.cache.entry;

import cn.galvizo.data.Goods;

/**
 * The order statistics of CBlockOrderCount.
 */
public class OrderCountEntry extends CacheEntry {
	private final int m_nSellCount;
	private final int m_nBuyCount;
	private final long m_nSellTotal;
	private final long m_nBuyTotal;
	/**
	 * Both amount arrays are held by reference, and nothing checks that their lengths match each
	 * other or the counts.
	 */
	private final long[] m_sellAmounts;
	private final long[] m_buyAmounts;
	private final int m_nTradeCount;

	public OrderCountEntry(Goods goods, int sellCount, int buyCount, long sellTotal, long buyTotal,
			long[] sellAmounts, long[] buyAmounts, int tradeCount) {
		super(goods);
		m_nSellCount = sellCount;
		m_nBuyCount = buyCount;
		m_nSellTotal = sellTotal;
		m_nBuyTotal = buyTotal;
		m_sellAmounts = sellAmounts;
		m_buyAmounts = buyAmounts;
		m_nTradeCount = tradeCount;
	}

	public final int getSellCount() {
		return m_nSellCount;
	}

	public final int getBuyCount() {
		return m_nBuyCount;
	}

	public final long getSellTotal() {
		return m_nSellTotal;
	}

	public final long getBuyTotal() {
		return m_nBuyTotal;
	}

	public final long[] getSellAmounts() {
		return m_sellAmounts;
	}

	public final long[] getBuyAmounts() {
		return m_buyAmounts;
	}

	public final int getTradeCount() {
		return m_nTradeCount;
	}
}
