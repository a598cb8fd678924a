package cn.galvizo.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the in-app web pages (CBlockBaseWebPage): loads links in the same view,
 * hands tel:, sms: and mailto: links to the phone, shows the progress bar while a page loads and
 * records the page shown in the block's title.
 */
public class BaseWebViewClient extends WebViewClient {
	protected final CBlockBaseWebPage page;

	public BaseWebViewClient(CBlockBaseWebPage page) {
		this.page = page;
	}

	/**
	 * Links that are no web page: true when handled here. Subclasses add their own schemes and
	 * call this for the rest.
	 */
	protected boolean handleSpecialUrl(String url) {
		if (url == null) {
			return false;
		}
		String lower = url.toLowerCase();
		// the page clients append their query (?certno=...) to every link: a number ends before it
		String number = url.indexOf('?') > 0 ? url.substring(0, url.indexOf('?')) : url;
		Intent intent = null;
		if (lower.startsWith("tel:")) {
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
		} else if (lower.startsWith("sms:") || lower.startsWith("smsto:")) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number.substring(number.indexOf(':') + 1)));
		} else if (lower.startsWith("mailto:")) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
		}
		if (intent == null) {
			return false;
		}
		page.getContext().startActivity(intent);
		return true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!handleSpecialUrl(url)) {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		page.title = url;
		if (page.progressBar != null) {
			page.progressBar.setVisibility(View.VISIBLE);
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (page.progressBar != null) {
			page.progressBar.setVisibility(View.GONE);
		}
		page.dialogDismiss();
		super.onPageFinished(view, url);
		page.onPageReady();
	}
}
