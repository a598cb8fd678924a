package cn.galvizo.cache.entry;

import cn.galvizo.data.Goods;
import cn.galvizo.data.InfoItem;
import cn.galvizo.model.GoodsItem2;

/**
 * A news list of a goods (CBlockImageInfo, CBlockInfoTitle): its rows, block type and the item
 * it was loaded for.
 */
public class InfoCacheEntry extends CacheEntry {
	private final GoodsItem2[] m_items;
	private final short m_type;
	private final InfoItem m_infoItem;

	public InfoCacheEntry(Goods goods, GoodsItem2[] items, short type, InfoItem infoItem) {
		super(goods);
		m_items = items;
		m_type = type;
		m_infoItem = infoItem;
	}

	public final GoodsItem2[] getItems() {
		return m_items;
	}

	public final short getType() {
		return m_type;
	}

	/** Id of the item the list was loaded for, null without one. */
	public final String getInfoId() {
		return m_infoItem == null ? null : String.valueOf(m_infoItem.getId());
	}
}
