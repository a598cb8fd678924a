package com.alnozo.trade.request;

import java.util.Vector;

/**
 * The logged-in trade account as the pages use it ({@link Session#accountInfo}, also
 * {@link Session#current}): its numbers, the session token and state, and the shareholder
 * records of the account login (3001).
 */
public class AccountInfo {
	public String userId = "";
	public String userName = "";
	public String userCode = "";
	public String accountNo = "";
	public int accountType = 0;
	public String token = null;
	public int state = 0;
	/** The shareholder records (8101 market, 8102 shareholder account, ...). */
	public Vector records = null;

	/** The shareholder record of the market ('0'.. as field 8101), or null. */
	public DataRecord getRecordByMarket(byte market) {
		if (records != null) {
			for (int i = 0; i < records.size(); i++) {
				DataRecord r = (DataRecord) records.get(i);
				if (r.getByte(8101) == market) {
					return r;
				}
			}
		}
		return null;
	}

	public void clear() {
		userId = "";
		userName = "";
		userCode = "";
		accountNo = "";
		accountType = 0;
		token = null;
		state = 0;
		records = null;
	}
}
