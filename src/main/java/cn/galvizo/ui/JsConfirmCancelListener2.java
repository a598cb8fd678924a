/*
 * Cancel-button handler for a confirm dialog; cancelling the stored JsResult makes the page's
 * confirm() call return false.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener2 implements
		android.content.DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}

	JsConfirmCancelListener2(AlertWebChromeClient2 owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	private final JsResult result;
	final AlertWebChromeClient2 owner;
}
