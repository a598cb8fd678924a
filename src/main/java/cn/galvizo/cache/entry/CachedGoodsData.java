/*
 * Keeps the goods and a long[] of values; the array is held and returned by reference.
 */
package cn.galvizo.cache.entry;

import cn.galvizo.data.Goods;

/**
 * The values of CBlockDPTJ.
 */
public class CachedGoodsData extends CacheEntry {
	private final long[] m_values;

	public CachedGoodsData(Goods goods, long[] values) {
		super(goods);
		m_values = values;
	}

	public final long[] getValues() {
		return m_values;
	}
}
