package com.alnozo.trade.request;

/**
 * Gets the outcome of a watchlist download or upload.
 */
public interface ResultCallback {
	void onResult(boolean success, String remark);
}
