/*
 * WebView client for CBlockNbs that hides the block's progress bar when a page finishes and keeps
 * every link inside this WebView.
 */
package cn.galvizo.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class NbsWebViewClient extends WebViewClient {
	final CBlockNbs nbs;

	protected NbsWebViewClient(CBlockNbs nbs) {
		this.nbs = nbs;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (nbs.progressBar != null) {
			nbs.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		// For "tel:" links, the text between the first and second colon is dialed and an empty
		// number is ignored; returning true blocks default handling in all cases.
		if (url.startsWith("tel:")) {
			String[] str = url.split(":");
			if (str.length > 1 && str[1].length() > 0) {
				Uri uri = Uri.parse("tel:" + str[1]);
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				nbs.getActivity().startActivity(it);
			}
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}
