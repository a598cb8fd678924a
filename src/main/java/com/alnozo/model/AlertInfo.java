package com.alnozo.model;

import java.io.Serializable;

/**
 * One price alert of the alert service: the stock (id, name, class) and the alert's text.
 */
public class AlertInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String stockId;
	public String stockName;
	/** The stock's class (market) as the server names it. */
	public String stockClass;
	public String message;

	public AlertInfo(String stockId, String stockName, String stockClass, String message) {
		this.stockId = stockId;
		this.stockName = stockName;
		this.stockClass = stockClass;
		this.message = message;
	}
}
