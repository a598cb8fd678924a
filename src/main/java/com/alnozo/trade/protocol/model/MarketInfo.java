package com.alnozo.trade.protocol.model;

import com.alnozo.trade.request.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * The market table of res/raw/stkmarket: one line per code range,
 * {@code <code prefix> <market byte 0..7> <sz|sh> [special]}; '#' starts a comment. A code
 * belongs to the longest matching prefix.
 */
public class MarketInfo {
	private final Vector items = new Vector();

	public void load(InputStream in) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = r.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\s+");
			if (f.length >= 3) {
				items.add(new MarketItem(f[0], (byte) f[1].charAt(0), "sz".equals(f[2]), f.length > 3 && "special".equals(f[3])));
			}
		}
	}

	public MarketItem findItem(String code) {
		MarketItem best = null;
		if (code != null) {
			for (int i = 0; i < items.size(); i++) {
				MarketItem m = (MarketItem) items.get(i);
				if (code.startsWith(m.prefix) && (best == null || m.prefix.length() > best.prefix.length())) {
					best = m;
				}
			}
		}
		return best;
	}

	public static MarketItem lookup(String code) {
		return Session.marketInfo.findItem(code);
	}
}
