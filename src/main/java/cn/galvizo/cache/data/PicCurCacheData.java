package cn.galvizo.cache.data;

import cn.galvizo.cache.entry.CacheEntry;
import cn.galvizo.data.Goods;

import java.util.Vector;

/**
 * The intraday chart of CBlockPicCur (its points) or of CBlockCurChart (its ticks), with the scroll,
 * flip and position state.
 */
public class PicCurCacheData extends CacheEntry {
	private final Vector m_points;
	private final byte m_scrollDirection;
	private final byte m_flipState;
	private byte m_positionMode;

	public PicCurCacheData(Goods goods, Vector points, byte scrollDirection, byte flipState, boolean loading) {
		super(goods);
		m_points = points;
		m_scrollDirection = scrollDirection;
		m_flipState = flipState;
	}

	public final Vector getPoints() {
		return m_points;
	}

	public final byte getScrollDirection() {
		return m_scrollDirection;
	}

	public final byte getFlipState() {
		return m_flipState;
	}

	public final void setPositionMode(byte positionMode) {
		m_positionMode = positionMode;
	}

	public final byte getPositionMode() {
		return m_positionMode;
	}
}
