package com.alnozo.trade.request;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a downloaded definition file (res.xml, theme.xml, transbusinessex.xml): the trade
 * server serves them as plain UTF-8 XML, read to its end.
 */
public class ResponseDecoder {
	public String decode(DataInputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			out.write(b, 0, n);
		}
		return new String(out.toByteArray(), "UTF-8");
	}
}
