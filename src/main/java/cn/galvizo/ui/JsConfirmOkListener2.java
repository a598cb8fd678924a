/*
 * OK-button handler for a confirm dialog; confirming the stored JsResult makes the page's
 * confirm() call return true.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener2 implements
		android.content.DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

	JsConfirmOkListener2(AlertWebChromeClient2 owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	private final JsResult result;
	final AlertWebChromeClient2 owner;
}
