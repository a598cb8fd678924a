package cn.galvizo.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.Globals;

/**
 * Keeps weibo links in the tab's own web view; a tel: link dials.
 */
final class WebViewClientHandler extends WebViewClient {
	final CTencentBlockWeibo weibo;

	WebViewClientHandler(CTencentBlockWeibo weibo) {
		this.weibo = weibo;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.toLowerCase().startsWith("tel:")) {
			view.stopLoading();
			Globals.dialNumber(url);
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}
