/*
 * WebChromeClient for CBlockNbs. It shows JavaScript alert and confirm calls as non-cancelable
 * native dialogs whose buttons resolve the JsResult. It also drives the block's progress bar from
 * the load progress and copies each page title to the activity title.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class NbsChromeClient extends WebChromeClient {
	final CBlockNbs nbs;

	public NbsChromeClient(CBlockNbs cn) {
		this.nbs = cn;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		final AlertDialog.Builder b = new AlertDialog.Builder(
				this.nbs.getActivity());
		b.setTitle("提示对话框");
		b.setMessage(message);
		b.setPositiveButton(android.R.string.ok,
				new JsAlertOkClick2(this, result));
		// The dialog cannot be cancelled, so it closes only through OK, which confirms the result.
		// Returning true tells the WebView the dialog is handled here.
		b.setCancelable(false);
		b.create();
		b.show();

		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		final AlertDialog.Builder b = new AlertDialog.Builder(
				this.nbs.getActivity());
		b.setTitle("带选择的对话框");
		b.setMessage(message);
		b.setPositiveButton(android.R.string.ok, new JsConfirmOkClick2(this,
				result));
		// Cancel is the neutral button; it cancels the result, so confirm() returns false.
		b.setNeutralButton(android.R.string.cancel, new JsConfirmCancelClick2(
				this, result));
		b.setCancelable(false);
		b.create();
		b.show();

		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (nbs.progressBar != null) {
		// Below 100 the bar is shown and updated; at 100 or more it is updated and then hidden.
		if (newProgress < 100) {
			nbs.progressBar.setVisibility(View.VISIBLE);
		}
		nbs.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
		if (nbs.progressBar != null) {
		if (newProgress >= 100) {
			nbs.progressBar.setVisibility(View.GONE);
		}
		}
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		this.nbs.getActivity().setTitle(title);
		super.onReceivedTitle(view, title);
	}

}
