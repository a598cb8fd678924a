/*
 * Keeps one cached F10 page: the goods held by CacheEntry, the item map and the info type it was
 * built for. All of these are fixed in the constructor, and the map is held by reference.
 */
package cn.galvizo.cache.data;

import cn.galvizo.cache.entry.CacheEntry;
import cn.galvizo.data.Goods;

import java.util.HashMap;

/**
 * The F10 page of CBlockGoodsInfo for one info type.
 */
public class CachedBlockData extends CacheEntry {
	private final HashMap m_itemsMap;
	private final short m_type;

	public CachedBlockData(Goods goods, HashMap itemsMap, short type) {
		super(goods);
		m_itemsMap = itemsMap;
		m_type = type;
	}

	public final HashMap getItemsMap() {
		return m_itemsMap;
	}

	public final short getType() {
		return m_type;
	}
}
