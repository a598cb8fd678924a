package cn.galvizo.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the load progress of the weibo pages on the block's progress bar.
 */
final class WebChromeHandler extends WebChromeClient {
	final CTencentBlockWeibo weibo;

	WebChromeHandler(CTencentBlockWeibo weibo) {
		this.weibo = weibo;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (weibo.progressBar != null) {
			weibo.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			weibo.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
