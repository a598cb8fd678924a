/*
 * Web view client for the special block. It turns tel and sms links into system intents instead of
 * loading them, and hides the progress bar when a page finishes. handleSpecialUrl runs both when a
 * page starts and when a URL is about to load. Returning true from shouldOverrideUrlLoading stops
 * the web view from navigating to those links.
 */
package cn.galvizo.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SpecialWebViewClient extends WebViewClient {
	final CBlockSpecial special;

	SpecialWebViewClient(CBlockSpecial special) {
		this.special = special;
	}

	/**
	 * Only tel and sms URLs count as handled and return true; each launches an
	 * intent.
	 */
	private boolean handleSpecialUrl(String url) {
        if (url.contains( ":")){
            // For example, "sms:12345" splits into "sms" and "12345", and the intent targets
            // "smsto:12345". Anything after a second colon is dropped.
            String[] temp = url.split(":");
            if ( temp.length > 1 ){
                if ( temp[0].equals("tel") ){
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    special.getContext().startActivity(intent);
                } else if ( temp[0].equals("sms")) {
                    Uri smsToUri = Uri.parse("smsto:" + temp[1]);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    intent.putExtra("sms_body", "A");
                    special.getContext().startActivity(intent);
                }
            }
            // A URL with a colon but another scheme, such as "http:", returns false and loads
            // normally.
            return temp.length > 1 && (temp[0].equals("tel") || temp[0].equals("sms"));
        } else {
            return false;
        }
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (special.progressBar != null) {
			special.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// A handled link launches its intent here, and the superclass notification is skipped for
		// it.
		if (!handleSpecialUrl(url))
			super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return handleSpecialUrl(url) ? true : super.shouldOverrideUrlLoading(
				view, url);
	}
}
