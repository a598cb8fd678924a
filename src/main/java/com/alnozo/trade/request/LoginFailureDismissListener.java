package com.alnozo.trade.request;

import android.content.DialogInterface;

import com.alnozo.trade.actions.EmActionManager;

/**
 * Runs the failure actions of a login once its error alert is closed.
 */
final class LoginFailureDismissListener implements DialogInterface.OnDismissListener {
	private final int callId;

	LoginFailureDismissListener(Runnable task, int callId) {
		this.callId = callId;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		EmActionManager.getInstance().doFailedAction(callId);
	}
}
