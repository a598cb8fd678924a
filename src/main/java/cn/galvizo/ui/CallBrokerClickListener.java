/*
 * Positive button of the call-broker dialog: it starts a direct-call intent to "tel:" plus the
 * broker's phone.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallBrokerClickListener implements DialogInterface.OnClickListener {
	final BrokerItemClickListener owner;
	private final BrokerItem broker;

	CallBrokerClickListener(BrokerItemClickListener owner, BrokerItem broker) {
		this.owner = owner;
		this.broker = broker;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// ACTION_CALL places the call directly, unlike ACTION_DIAL, which only prefills the
		// dialer.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + broker.phone));
		owner.order.getContext().startActivity(intent);
	}
}
