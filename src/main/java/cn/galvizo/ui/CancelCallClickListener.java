/*
 * Negative button of the call-broker dialog; it cancels the dialog without dialing anything.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class CancelCallClickListener implements DialogInterface.OnClickListener {
	final BrokerItemClickListener owner;

	CancelCallClickListener(BrokerItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
