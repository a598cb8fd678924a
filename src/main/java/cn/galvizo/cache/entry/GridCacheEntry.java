/*
 * Keeps one grid screen. Unlike the other entries it does not extend CacheEntry, so it holds its
 * own goods array and its own refreshTime. The constructor stores its eleven arguments as given,
 * and each getter returns one of them.
 */
package cn.galvizo.cache.entry;

import cn.galvizo.data.Goods;

/**
 * One screen of a quote list (CBlockGrid): its rows, paging and sort, and the market time
 * (HHmmss) it was taken at.
 */
public class GridCacheEntry {
	/** Market time (HHmmss) the data was taken at. */
	public int refreshTime;

	private final Goods[] m_goods;
	/**
	 * This count is stored apart from the array, and the constructor does not check it against
	 * m_goods.length.
	 */
	private final int m_nItemCount;
	private final short m_blockType;
	private final String m_subTitle;
	/**
	 * The array is held by reference, so changing it afterwards changes the cached selection.
	 */
	private final int[] m_selectedIds;
	private final int m_nScrollOffset;
	/**
	 * This is filled from the constructor's dataTime argument and returned by getDataTime.
	 */
	private final int m_nDataTime;
	private final short m_sortField;
	private final byte m_sortIndex;
	private final int m_nPagesPerScreen;
	private final int m_nTotalCount;

	public GridCacheEntry(Goods[] goods, int itemCount, short blockType, String subTitle, int[] selectedIds,
			int scrollOffset, int dataTime, short sortField, byte sortIndex, int pagesPerScreen, int totalCount) {
		m_goods = goods;
		m_nItemCount = itemCount;
		m_blockType = blockType;
		m_subTitle = subTitle;
		m_selectedIds = selectedIds;
		m_nScrollOffset = scrollOffset;
		m_nDataTime = dataTime;
		m_sortField = sortField;
		m_sortIndex = sortIndex;
		m_nPagesPerScreen = pagesPerScreen;
		m_nTotalCount = totalCount;
	}

	public final Goods[] getGoods() {
		return m_goods;
	}

	public final int getItemCount() {
		return m_nItemCount;
	}

	public final short getBlockType() {
		return m_blockType;
	}

	public final String getSubTitle() {
		return m_subTitle;
	}

	public final int[] getSelectedIds() {
		return m_selectedIds;
	}

	public final int getScrollOffset() {
		return m_nScrollOffset;
	}

	/** The grid's page offset. */
	public final int getDataTime() {
		return m_nDataTime;
	}

	public final short getSortField() {
		return m_sortField;
	}

	public final byte getSortIndex() {
		return m_sortIndex;
	}

	public final int getPagesPerScreen() {
		return m_nPagesPerScreen;
	}

	public final int getTotalCount() {
		return m_nTotalCount;
	}
}
