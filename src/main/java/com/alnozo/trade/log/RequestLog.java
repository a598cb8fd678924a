/*
 * Writes requests and responses to the Android log under one tag while the static debug switch is
 * on; the switch is shared by every caller, and setDebug turns it on or off at any time.
 */
package com.alnozo.trade.log;

import android.util.Log;

import com.alnozo.trade.ctrls.struct.RequestParams;
import com.alnozo.trade.ctrls.struct.ResponseStruct;
import com.alnozo.trade.request.DataRecord;

/**
 * Writes the trade requests and responses to the Android log while debugging is on.
 */
public final class RequestLog {
	private static final String TAG = "TradeRequest";
	private static RequestLog instance = null;
	private static boolean debug = false;

	public static RequestLog getInstance() {
		if (instance == null) {
			instance = new RequestLog();
		}
		return instance;
	}

	public static void setDebug(boolean on) {
		debug = on;
	}

	public void recordParams(int requestId, DataRecord params) {
		// When debug is off the message text is never built, so the argument's toString is not
		// called.
		if (debug) {
			Log.d(TAG, "request " + requestId + ": " + params);
		}
	}

	public void recordRequest(int requestId, RequestParams params) {
		if (debug) {
			Log.d(TAG, "request " + requestId + ": " + params);
		}
	}

	public void recordResponse(int requestId, ResponseStruct response) {
		if (debug) {
			Log.d(TAG, "response " + requestId + ": " + response);
		}
	}
}
