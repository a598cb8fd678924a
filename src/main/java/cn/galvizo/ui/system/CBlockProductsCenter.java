/*
 * Shows the products-centre web page. InitBlock hides the menu bar and scroll bar before the base
 * web-page setup, and the two final overrides provide the WebView's settings and its chrome and
 * page clients. RequestData loads a fixed page that differs from the partner list only in its
 * query value, t=1.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.galvizo.Globals;
import cn.galvizo.ui.BaseWebChromeClient;
import cn.galvizo.ui.BaseWebPageLongClickListener;
import cn.galvizo.ui.CBlockBaseWebPage;

public class CBlockProductsCenter extends CBlockBaseWebPage
{
	public CBlockProductsCenter(Context context) { super(context); m_strBlockTitle="产品中心"; }
	public CBlockProductsCenter(Context context, AttributeSet attrs) { super(context, attrs); m_strBlockTitle="产品中心"; }
	@Override public boolean needResume() { return false; }
    public void InitBlock() {
        // Both bars are hidden before the parent's InitBlock runs.
        hideMenuBar();
        hideScrollBar();
	    super.InitBlock();
    }

	@Override
	protected final void bindWebListeners()
	{
		webView.setBackgroundColor(0xffffffff);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebChromeClient(new BaseWebChromeClient(this));
		webView.setWebViewClient(new ProductsCenterWebClient(this, this));
		webView.requestFocus();
	}

	@Override
	protected final void applyWebSettings()
	{
                // Caching follows the app-wide Globals.webCacheMode, as in the partner list.
                webView.getSettings().setCacheMode(Globals.webCacheMode);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setOnLongClickListener(new BaseWebPageLongClickListener(this));
                webView.getSettings().setBuiltInZoomControls(true);
	}

	@Override public void RequestData()
	{
		// Returns without loading when no WebView exists.
		if (webView == null)
			return;
        String url = "http://wap2.vendor.example/spread/android.aspx?t=1";
		webView.loadUrl(url);
	}
}
