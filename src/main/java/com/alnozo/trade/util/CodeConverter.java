package com.alnozo.trade.util;

/**
 * Lenient number conversions for the texts of the trade definitions and replies.
 */
public final class CodeConverter {
	private CodeConverter() {
	}

	/** The int value of the text; a decimal is cut, anything unreadable gives 0. */
	public static int toInt(String s) {
		if (s == null) {
			return 0;
		}
		s = s.trim();
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return (int) toDouble(s);
		}
	}

	/** The double value of the text; anything unreadable gives 0. */
	public static double toDouble(String s) {
		if (s == null) {
			return 0;
		}
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The field id named by a "key" of a "key=value" pair, -1 when it is not a number. */
	public static int parseKey(String s) {
		if (s == null) {
			return -1;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
