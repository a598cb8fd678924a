/*
 * Positive button listener for the confirm dialog: confirming the stored JsResult makes the page's
 * waiting confirm call return true.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Confirms the javascript confirm dialog.
 */
final class JsConfirmOkClick implements DialogInterface.OnClickListener {
	final AlertWebChromeClient chrome;

	private final JsResult result;

	JsConfirmOkClick(AlertWebChromeClient chrome,
			JsResult result) {
		this.chrome = chrome;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
