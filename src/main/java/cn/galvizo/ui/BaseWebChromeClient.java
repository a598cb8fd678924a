/*
 * Shows the page's JavaScript alerts and confirms as native dialogs that cannot be cancelled,
 * mirrors load progress on the page's progress bar, and stores the page title. Each dialog button
 * settles the JsResult through JsResultClick. Because the dialog cannot be cancelled, the page
 * script waits until a button is pressed.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the in-app web pages: page alerts and confirms as dialogs, the load progress
 * on the block's progress bar, and the page title kept as the block's loadingText.
 */
public class BaseWebChromeClient extends WebChromeClient {
	protected final CBlockBaseWebPage page;

	public BaseWebChromeClient(CBlockBaseWebPage page) {
		this.page = page;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(page.getContext()).setTitle("提示对话框").setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsResultClick(result, true))
				.setCancelable(false).show();
		// Returning true tells WebView the dialog is handled here, so its own dialog is not shown.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(page.getContext()).setTitle("带选择的对话框").setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsResultClick(result, true))
				.setNeutralButton(android.R.string.cancel, new JsResultClick(result, false))
				.setCancelable(false).show();
		// The neutral button cancels the result, so the page's confirm() returns false.
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (page.progressBar != null) {
			// For example, 40 shows the bar at 40 and 100 hides it.
			page.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			page.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// A null title is stored as an empty string.
		page.loadingText = title == null ? "" : title;
		super.onReceivedTitle(view, title);
	}

	/** Confirms or cancels a page dialog's result. */
	static final class JsResultClick implements android.content.DialogInterface.OnClickListener {
		private final JsResult m_result;
		private final boolean m_bConfirm;

		JsResultClick(JsResult result, boolean confirm) {
			m_result = result;
			m_bConfirm = confirm;
		}

		public void onClick(android.content.DialogInterface dialog, int which) {
			// The flag is set when the listener is built: true for the OK buttons, false for the
			// cancel button.
			if (m_bConfirm) {
				m_result.confirm();
			} else {
				m_result.cancel();
			}
		}
	}
}
