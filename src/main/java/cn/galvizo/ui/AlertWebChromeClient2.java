/*
 * Shows JavaScript alert and confirm calls from a WebView as native dialogs on the owner block's
 * activity, and copies page load progress and the page title into the owner's progress bar and
 * activity title. Each dialog button gets a listener that holds the JsResult, so the page's script
 * resumes only when that listener confirms or cancels it.
 */
package cn.galvizo.ui;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class AlertWebChromeClient2 extends WebChromeClient {

	public AlertWebChromeClient2(CBlockInfoText owner) {
		this.owner = owner;
	}

	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				owner.getActivity());
		builder.setTitle("提示对话框");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok,
				new JsAlertOkListener2(this, result));
		// Not cancelable, so a back press cannot close the dialog without a button settling the
		// JsResult.
		builder.setCancelable(false);
		builder.create();
		builder.show();
		// Returning true tells the WebView that this client handles the dialog and will complete
		// result itself.
		return true;
	}

	public final void onProgressChanged(WebView view, int newProgress) {
		if (owner.progressBar != null) {
			if (newProgress < 100) {
				owner.progressBar.setVisibility(View.VISIBLE);
			}
			owner.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
		if (owner.progressBar != null) {
			// The bar is hidden only after the superclass call and only once progress reaches 100;
			// for example, 100 hides it while 99 leaves it visible.
			if (newProgress >= 100) {
				owner.progressBar.setVisibility(View.GONE);
			}
		}
	}

	public final void onReceivedTitle(WebView view, String title) {
		owner.getActivity().setTitle(title);
		super.onReceivedTitle(view, title);
	}

	public final boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				owner.getActivity());
		builder.setTitle("带选择的对话框");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok,
				new JsConfirmOkListener2(this, result));
		builder.setNeutralButton(android.R.string.cancel,
				new JsConfirmCancelListener2(this, result));
		builder.setCancelable(false);
		builder.create();
		builder.show();
		return true;
	}

	final CBlockInfoText owner;
}
