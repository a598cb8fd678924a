package com.alnozo.trade.request;

/**
 * One option of a control definition (an &lt;item&gt; of res.xml): the text shown, the value
 * sent, and optionally the method a menu item runs, the market ("sz"/"sh") it belongs to, a tag and a function id.
 */
public class LinkItem {
	private final String text;
	private final String value;
	private final String market;
	private final String tag;
	private final int funcId;
	private final String action;

	public LinkItem(String text, String value, String market, String tag, int funcId, String action) {
		this.text = text;
		this.value = value;
		this.market = market;
		this.tag = tag;
		this.funcId = funcId;
		this.action = action;
	}

	/** The method a menu item runs ("name(p1,p2)"), or null. */
	public String getAction() {
		return action;
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	public String getMarket() {
		return market;
	}

	public String getTag() {
		return tag;
	}

	public int getFuncId() {
		return funcId;
	}
}
