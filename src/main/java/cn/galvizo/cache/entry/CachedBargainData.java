/*
 * Keeps one page of trade records: the sort type, the records, the total, the option-market flag,
 * the start index and the page size. Each value is set once in the constructor and read through
 * its getter.
 */
package cn.galvizo.cache.entry;

import cn.galvizo.data.Goods;

import java.util.Vector;

/**
 * One page of trade records of CBlockBargain, with its sort and paging.
 */
public class CachedBargainData extends CacheEntry {
	private final byte m_sortType;
	private final Vector m_records;
	private final int m_nTotal;
	private final boolean m_bOptionMarket;
	private final int m_nStart;
	private final short m_nPageSize;

	public CachedBargainData(Goods goods, byte sortType, Vector records, int total, boolean optionMarket, int start,
			short pageSize) {
		super(goods);
		m_sortType = sortType;
		// The vector is kept by reference, not copied, so later changes the caller makes to it
		// show in the cache.
		m_records = records;
		m_nTotal = total;
		m_bOptionMarket = optionMarket;
		m_nStart = start;
		m_nPageSize = pageSize;
	}

	public final byte getSortType() {
		return m_sortType;
	}

	public final Vector getRecords() {
		return m_records;
	}

	public final int getTotal() {
		return m_nTotal;
	}

	public final boolean isOptionMarket() {
		return m_bOptionMarket;
	}

	public final int getStart() {
		return m_nStart;
	}

	public final short getPageSize() {
		return m_nPageSize;
	}
}
