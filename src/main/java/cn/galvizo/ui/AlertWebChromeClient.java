/*
 * Routes the page's javascript alert and confirm calls into native dialogs built on the block's
 * activity, and mirrors page loading into the block's progress bar and the activity title. Each
 * dialog hands its JsResult to a small button listener, which is the only way the page gets its
 * answer back.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows javascript "alert" and "confirm" calls as dialogs and tracks the
 * page loading progress.
 */
public final class AlertWebChromeClient extends android.webkit.WebChromeClient {
	final CBlockInfoNew infoNew;

	public AlertWebChromeClient(CBlockInfoNew infoNew) {
		this.infoNew = infoNew;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				infoNew.getActivity());
		builder.setTitle("提示对话框");
		builder.setMessage(message);
		builder.setPositiveButton(0x104000a, new JsAlertOkClick(
				this, result));
		// Not cancelable, so the result is settled only through the button listener.
		builder.setCancelable(false);
		builder.create();
		builder.show();
		// True tells the WebView the dialog is handled here, so the script waits for that result.
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				infoNew.getActivity());
		builder.setTitle("带选择的对话框");
		builder.setMessage(message);
		builder.setPositiveButton(0x104000a, new JsConfirmOkClick(
				this, result));
		// The neutral button cancels the result, which makes the page's confirm call return false.
		builder.setNeutralButton(0x1040000, new JsConfirmCancelClick(
				this, result));
		builder.setCancelable(false);
		builder.create();
		builder.show();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (infoNew.progressBar != null) {
			// The bar shows while below 100 and is hidden only once 100 is reached, after the
			// superclass call; e.g. 40 shows it at 40, while 100 fills it and then hides it.
			if (newProgress < 100) {
				infoNew.progressBar.setVisibility(View.VISIBLE);
			}
			infoNew.progressBar.setProgress(newProgress);
		}

		super.onProgressChanged(view, newProgress);
		if (infoNew.progressBar != null && newProgress >= 100) {
			infoNew.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		infoNew.getActivity().setTitle(title);
		super.onReceivedTitle(view, title);
	}
}
