package com.alnozo.trade.market.info;

/**
 * Formats a stock code for an order: trimmed and left-padded with zeros to six digits.
 */
public final class NameFormatter {
	private NameFormatter() {
	}

	public static String format(String code) {
		if (code == null) {
			return "";
		}
		code = code.trim();
		while (code.length() < 6) {
			code = "0" + code;
		}
		return code;
	}
}
