/*
 * Keeps the K-line chart state. The constructor fixes the goods, the bar vector, the view type,
 * the period, the indicator type and the oi value. Indicator arrays, time range, flags and scroll
 * state are filled afterwards through setters. Until those setters run, readers get null arrays,
 * zeros and false.
 */
package cn.galvizo.cache.entry;

import cn.galvizo.data.Goods;

import java.util.Vector;

/**
 * The history (K-line) chart of CBlockPicHis: its bars, view, period, indicators and ranges.
 */
public class HisCacheEntry extends CacheEntry {
	/**
	 * This is not final, so setItems can swap the bar vector on an entry that is already cached.
	 */
	private Vector m_items;
	private final int m_nViewType;
	private final byte m_period;
	private final byte m_indicatorType;
	private final int m_nOiValue;
	private int[] m_subValues;
	private int[] m_priceValues;
	private int[] m_volumeValues;
	private byte m_scrollDirection;
	private byte m_flipState;
	private int m_nMinTime;
	private int m_nMaxTime;
	private byte m_nameFlag;
	private boolean m_bOutOfTest;
	private boolean m_bCurrentDay;
	private byte m_requestFlag;

	public HisCacheEntry(Goods goods, Vector items, int viewType, byte period, byte indicatorType, int oiValue) {
		super(goods);
		m_items = items;
		m_nViewType = viewType;
		m_period = period;
		m_indicatorType = indicatorType;
		m_nOiValue = oiValue;
	}

	public final Vector getItems() {
		return m_items;
	}

	public final void setItems(Vector items) {
		m_items = items;
	}

	public final int getViewType() {
		return m_nViewType;
	}

	public final byte getPeriod() {
		return m_period;
	}

	public final byte getIndicatorType() {
		return m_indicatorType;
	}

	public final int getOiValue() {
		return m_nOiValue;
	}

	/**
	 * The numbered setters match getters by field, not by name: 3 fills getSubValues, 1 fills
	 * getPriceValues and 2 fills getVolumeValues.
	 */
	public final void setIndicatorValues3(int[] values) {
		m_subValues = values;
	}

	public final int[] getSubValues() {
		return m_subValues;
	}

	public final void setIndicatorValues1(int[] values) {
		m_priceValues = values;
	}

	public final int[] getPriceValues() {
		return m_priceValues;
	}

	public final void setIndicatorValues2(int[] values) {
		m_volumeValues = values;
	}

	public final int[] getVolumeValues() {
		return m_volumeValues;
	}

	public final void setScrollDirection(byte scrollDirection) {
		m_scrollDirection = scrollDirection;
	}

	public final void setFlipState(byte flipState) {
		m_flipState = flipState;
	}

	/**
	 * setMinValue2 and setMaxValue2 store the range that getMinTime and getMaxTime return.
	 */
	public final void setMinValue2(int value) {
		m_nMinTime = value;
	}

	public final int getMinTime() {
		return m_nMinTime;
	}

	public final void setMaxValue2(int value) {
		m_nMaxTime = value;
	}

	public final int getMaxTime() {
		return m_nMaxTime;
	}

	/**
	 * setMarker stores the byte that getNameFlag returns.
	 */
	public final void setMarker(byte nameFlag) {
		m_nameFlag = nameFlag;
	}

	public final byte getNameFlag() {
		return m_nameFlag;
	}

	/**
	 * setOutofTest stores the flag that isOutOfTest returns.
	 */
	public final void setOutofTest(boolean outOfTest) {
		m_bOutOfTest = outOfTest;
	}

	public final boolean isOutOfTest() {
		return m_bOutOfTest;
	}

	public final boolean isCurrentDay() {
		return m_bCurrentDay;
	}

	public final byte getRequestFlag() {
		return m_requestFlag;
	}
}
