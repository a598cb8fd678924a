/*
 * Handler for SWSpecialTip: message code 0 calls SetContentView on the handler's thread, and other
 * codes are ignored.
 */
package com.alnozo.ui;

import android.os.Handler;
import android.os.Message;

final class SpecialTipHandler extends Handler {
	final SWSpecialTip tip;

	SpecialTipHandler(SWSpecialTip tip) {
		this.tip=tip;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			tip.SetContentView();
			break;
		}
	}
}
