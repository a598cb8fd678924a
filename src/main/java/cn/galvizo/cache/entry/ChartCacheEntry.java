package cn.galvizo.cache.entry;

import cn.galvizo.data.Goods;

import java.util.Vector;

/**
 * The intraday chart of CBlockCurChart: its ticks and scroll and flip state.
 */
public class ChartCacheEntry extends CacheEntry {
	private final Vector m_ticks;
	private final byte m_flagA;
	private final byte m_flagB;

	public ChartCacheEntry(Goods goods, Vector ticks, byte scrollDirection, byte flipState, boolean loading) {
		super(goods);
		m_ticks = ticks;
		m_flagA = scrollDirection;
		m_flagB = flipState;
	}

	/** The scroll direction. */
	public final byte getFlagA() {
		return m_flagA;
	}

	/** The flip state. */
	public final byte getFlagB() {
		return m_flagB;
	}

	public final Vector getTicks() {
		return m_ticks;
	}
}
