/*
 * Feeds page-load progress into the special block's progress bar, if present. The value 100 is
 * never written; SpecialWebViewClient hides the bar when the page finishes.
 */
package cn.galvizo.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class SpecialWebChromeClient extends WebChromeClient {
	final CBlockSpecial special;

	SpecialWebChromeClient(CBlockSpecial special) {
		this.special = special;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (special.progressBar != null && newProgress < 100) {
			special.progressBar.setProgress(newProgress);
		}
	}
}
