/*
 * Neutral button listener for the confirm dialog: cancelling the stored JsResult makes the page's
 * waiting confirm call return false.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancels the javascript confirm dialog.
 */
final class JsConfirmCancelClick implements DialogInterface.OnClickListener {
	final AlertWebChromeClient chrome;

	private final JsResult result;

	JsConfirmCancelClick(AlertWebChromeClient chrome,
			JsResult result) {
		this.chrome = chrome;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
