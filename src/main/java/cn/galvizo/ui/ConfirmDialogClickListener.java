/*
 * Positive dialog button that confirms an order by simulating a click on the order block's entrust
 * button, when that button exists.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final CBlockTelOrder order;

	ConfirmDialogClickListener(CBlockTelOrder order) {
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (order.entrustButton != null) {
			order.entrustButton.performClick();
		}
	}
}
