package com.alnozo.trade.protocol.model;

/**
 * The market of a code range: its market byte ('0'..'7'), Shenzhen or Shanghai, special or not.
 */
public class MarketItem {
	public final String prefix;
	public final byte marketCode;
	private final boolean sz;
	private final boolean special;

	public MarketItem(String prefix, byte marketCode, boolean sz, boolean special) {
		this.prefix = prefix;
		this.marketCode = marketCode;
		this.sz = sz;
		this.special = special;
	}

	public boolean isSzMarket() {
		return sz;
	}

	public boolean isSpecialMarket() {
		return special;
	}
}
