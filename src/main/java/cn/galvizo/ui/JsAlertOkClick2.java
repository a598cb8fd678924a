/*
 * OK handler for the JavaScript alert dialog built in NbsChromeClient; confirming the JsResult
 * lets the page's alert call return so the script continues.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkClick2 implements DialogInterface.OnClickListener {
	final NbsChromeClient chromeClient;
	private final JsResult result;

	JsAlertOkClick2(NbsChromeClient nbsChromeClient, JsResult result) {
		this.chromeClient = nbsChromeClient;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface d, int w) {
		this.result.confirm();
	}
}
