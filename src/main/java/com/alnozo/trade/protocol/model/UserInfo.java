package com.alnozo.trade.protocol.model;

import java.util.Vector;

/**
 * The user of the account login (3001) as the requests carry it, and the trade site and the
 * shareholder account chosen outside the trade pages.
 */
public class UserInfo {
	/** The trade site ("ip:port") set by TradeNavigator.setTradeServer. */
	public static String tradeServer = null;
	/** A shareholder account to put in the next order page, "" when none. */
	public static String pendingStockAccount = "";

	public int userId = 0;
	public int queryCount = 0;
	public int market = 0;
	public String customerNo = null;
	public String account = null;
	public byte status = 0;
	public Vector shareholders = null;
	public String userCode = null;
	public String identityCard = null;
	public int parsedUserId = 0;
}
