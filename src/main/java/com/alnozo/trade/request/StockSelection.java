/*
 * Keeps one control id for live quotes, -1 until select; RefreshManager.refresh sets it from its
 * refreshID whenever refreshing starts.
 */
package com.alnozo.trade.request;

/**
 * The control that live quotes (request 523) update.
 */
public class StockSelection {
	private static StockSelection instance = null;
	private int selected = -1;

	public static StockSelection getInstance() {
		if (instance == null) {
			instance = new StockSelection();
		}
		return instance;
	}

	public void select(int ctrlId) {
		selected = ctrlId;
	}

	public int getSelected() {
		return selected;
	}
}
