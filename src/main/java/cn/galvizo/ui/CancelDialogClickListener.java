/*
 * Dialog button handler that cancels the dialog and then reports the cancellation through
 * Analytics.onDialogCancel.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.Analytics;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final CBlockTelOrder order;

	CancelDialogClickListener(CBlockTelOrder order) {
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Analytics.onDialogCancel();
	}
}
