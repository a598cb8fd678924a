/*
 * Keeps the tip lines with their period. period is a public final field read directly, while the
 * lines go through getTipLines.
 */
package cn.galvizo.cache.entry;

import cn.galvizo.data.Goods;

import java.util.Vector;

/**
 * The tip lines of CBlockTip for one period.
 */
public class CachedTipData extends CacheEntry {
	public final short period;
	private final Vector m_tipLines;

	public CachedTipData(Goods goods, Vector tipLines, short period) {
		super(goods);
		m_tipLines = tipLines;
		this.period = period;
	}

	public final Vector getTipLines() {
		return m_tipLines;
	}
}
