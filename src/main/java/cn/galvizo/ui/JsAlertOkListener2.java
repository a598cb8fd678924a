/*
 * OK-button handler for an alert dialog; confirming the stored JsResult lets the page's waiting
 * alert() call return.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener2 implements
		android.content.DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

	JsAlertOkListener2(AlertWebChromeClient2 owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	private final JsResult result;
	final AlertWebChromeClient2 owner;
}
