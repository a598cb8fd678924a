/*
 * WebView client for the partner list that never loads a link inside the WebView: URLs containing
 * "tel:" go to Globals.dialNumber, and every other URL is sent as an ACTION_VIEW intent through
 * the block's context.
 */
package cn.galvizo.ui.system;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.galvizo.Globals;
import cn.galvizo.ui.BaseWebViewClient;
import cn.galvizo.ui.CBlockBaseWebPage;

final class PartnerListWebClient extends BaseWebViewClient {
	final CBlockPartnerList partnerList;

	PartnerListWebClient(CBlockPartnerList block, CBlockBaseWebPage page) {
		super(page);
		partnerList = block;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.toLowerCase().contains("tel:")) {
			// 拨打电话链接
			view.stopLoading();
			Globals.dialNumber(url);
		} else {
			// 跳出应用
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			partnerList.getContext().startActivity(intent);
		}
		// Returning true for every URL keeps the WebView from navigating on its own.
		return true;
	}
}
