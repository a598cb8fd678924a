/*
 * WebView client for the online charge page: it dismisses the block's dialog once a page finishes
 * loading and diverts links containing "tel:" to Globals.dialNumber instead of loading them.
 */
package cn.galvizo.ui.system;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.Globals;

final class OnlineChargeWebClient extends WebViewClient {
	final CBlockOnlineCharge chargeBlock;

	OnlineChargeWebClient(CBlockOnlineCharge block) {
		chargeBlock = block;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		chargeBlock.dialogDismiss();
		super.onPageFinished(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The check ignores case and matches "tel:" anywhere in the URL, not only as the scheme;
		// returning true tells the WebView the URL was handled.
		if (url.toLowerCase().contains("tel:")) {
			// 拨打电话链接
			view.stopLoading();
			Globals.dialNumber(url);
			return true;
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
