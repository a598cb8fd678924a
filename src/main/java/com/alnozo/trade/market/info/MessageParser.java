package com.alnozo.trade.market.info;

/**
 * Splits a server message into its title and text: a first line ending in ':' or '：' is the
 * title, the rest the text; otherwise the whole message is the text.
 */
public final class MessageParser {
	public String title = "";
	public String message = "";

	public MessageParser parse(String text) {
		title = "";
		message = text == null ? "" : text;
		int nl = message.indexOf('\n');
		if (nl > 0) {
			String first = message.substring(0, nl).trim();
			if (first.endsWith(":") || first.endsWith("：")) {
				title = first.substring(0, first.length() - 1);
				message = message.substring(nl + 1);
			}
		}
		return this;
	}
}
