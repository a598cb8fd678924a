package com.alnozo.trade.provider.impl;

import com.alnozo.trade.protocol.model.MarketItem;
import com.alnozo.trade.request.Session;

/**
 * Gives the market of a stock code from the market table.
 */
public class DefaultCodeProvider {
	public MarketItem getMarket(String code) {
		return Session.marketInfo.findItem(code);
	}
}
