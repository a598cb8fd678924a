package com.alnozo.trade.protocol.response;

import com.alnozo.trade.ctrls.struct.ResponseStruct;
import com.alnozo.trade.request.Packet;
import com.alnozo.trade.request.Request;

/**
 * The key query (1605) and its reply: field 8600 is the key state (0 = no key), 8601 the key.
 */
public class QueryKeyResponse extends Request {
	public int keyState = 0;
	public String key = "";

	@Override
	public boolean process(Packet pkt, byte[] body, int offset, int size) {
		ResponseStruct rs = new ResponseStruct(1605, null, null);
		rs.decode(body, offset, size);
		keyState = rs.meta.getInt(8600);
		key = rs.meta.getString(8601);
		return true;
	}
}
