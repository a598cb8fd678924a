package com.alnozo.trade.ctrls.struct;

import com.alnozo.trade.request.Packet;
import com.alnozo.trade.request.Request;

/**
 * A trade request and its reply, decoded into its {@link ResponseStruct}; message is field 4444.
 */
public class EntrustResponse extends Request {
	public final ResponseStruct response;
	public String message = "";

	public EntrustResponse(ResponseStruct response) {
		this.response = response;
	}

	@Override
	public boolean process(Packet pkt, byte[] body, int offset, int size) {
		if (response != null) {
			response.decode(body, offset, size);
			message = response.meta.getString(4444);
		}
		return true;
	}
}
