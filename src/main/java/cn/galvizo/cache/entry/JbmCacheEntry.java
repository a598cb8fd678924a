package cn.galvizo.cache.entry;

import cn.galvizo.data.Goods;
import cn.galvizo.protocol.DataItem;

import java.util.Vector;

/**
 * The fundamentals page of CBlockJBM: its data items and text lines.
 */
public class JbmCacheEntry extends CacheEntry {
	private final DataItem[] m_dataItems;
	private final Vector m_tipLines;

	public JbmCacheEntry(Goods goods, DataItem[] dataItems, Vector tipLines) {
		super(goods);
		m_dataItems = dataItems;
		m_tipLines = tipLines;
	}

	public final DataItem[] getDataItems() {
		return m_dataItems;
	}

	public final Vector getTipLines() {
		return m_tipLines;
	}
}
