/*
 * OK handler for NbsChromeClient's JavaScript confirm dialog; confirming the JsResult makes the
 * page's confirm() call return true to the script.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkClick2 implements DialogInterface.OnClickListener {
	final NbsChromeClient chromeClient;
	private final JsResult result;

	JsConfirmOkClick2(NbsChromeClient nbsChromeClient, JsResult result) {
		this.chromeClient = nbsChromeClient;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface d, int w) {
		this.result.confirm();
	}
}
