package cn.galvizo.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Confirms the javascript alert.
 */
final class JsAlertOkClick implements DialogInterface.OnClickListener {
	final AlertWebChromeClient chrome;

	private final JsResult result;

	JsAlertOkClick(AlertWebChromeClient alertwebchromeclient, JsResult jsresult) {
		chrome = alertwebchromeclient;
		result = jsresult;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		result.confirm();
	}
}
