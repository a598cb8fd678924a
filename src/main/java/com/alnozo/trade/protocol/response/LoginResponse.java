/*
 * Decodes the login reply body with the 1503 response layout and keeps the message and account
 * from its meta record.
 */
package com.alnozo.trade.protocol.response;

import com.alnozo.trade.ctrls.struct.ResponseStruct;
import com.alnozo.trade.protocol.model.UserInfo;
import com.alnozo.trade.request.Packet;
import com.alnozo.trade.request.Request;

/**
 * The network login (1503) and its reply: message (4444) and the account (8174).
 */
public class LoginResponse extends Request {
	public String message = "";
	public UserInfo info = new UserInfo();

	@Override
	public boolean process(Packet pkt, byte[] body, int offset, int size) {
		ResponseStruct rs = new ResponseStruct(1503, null, null);
		rs.decode(body, offset, size);
		// Only the account of info is filled; process returns true once decoding finishes.
		message = rs.meta.getString(4444);
		info.account = rs.meta.getString(8174);
		return true;
	}
}
