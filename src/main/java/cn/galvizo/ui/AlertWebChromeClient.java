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

	public AlertWebChromeClient(CBlockInfoNew blockinfonew) {
		infoNew = blockinfonew;
	}

	@Override
	public final boolean onJsAlert(WebView webview, String url, String message,
			JsResult jsresult) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				infoNew.getActivity());
		builder.setTitle("提示对话框");
		builder.setMessage(message);
		builder.setPositiveButton(0x104000a, new JsAlertOkClick(
				this, jsresult));
		builder.setCancelable(false);
		builder.create();
		builder.show();
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView webview, String url, String message,
			JsResult jsresult) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				infoNew.getActivity());
		builder.setTitle("带选择的对话框");
		builder.setMessage(message);
		builder.setPositiveButton(0x104000a, new JsConfirmOkClick(
				this, jsresult));
		builder.setNeutralButton(0x1040000, new JsConfirmCancelClick(
				this, jsresult));
		builder.setCancelable(false);
		builder.create();
		builder.show();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView webview, int i) {
		if (infoNew.progressBar != null) {
			if (i < 100) {
				infoNew.progressBar.setVisibility(View.VISIBLE);
			}
			infoNew.progressBar.setProgress(i);
		}

		super.onProgressChanged(webview, i);
		if (infoNew.progressBar != null && i >= 100) {
			infoNew.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onReceivedTitle(WebView webview, String url) {
		infoNew.getActivity().setTitle(url);
		super.onReceivedTitle(webview, url);
	}
}
