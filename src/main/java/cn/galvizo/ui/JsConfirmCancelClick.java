package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancels the javascript confirm dialog.
 */
final class JsConfirmCancelClick implements DialogInterface.OnClickListener {
	final AlertWebChromeClient chrome;

	private final JsResult result;

	JsConfirmCancelClick(AlertWebChromeClient alertwebchromeclient,
			JsResult jsresult) {
		chrome = alertwebchromeclient;
		result = jsresult;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		result.cancel();
	}
}
