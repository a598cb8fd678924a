/*
 * Shows a partner-recommendation web page. InitBlock hides the menu bar and scroll bar before the
 * parent setup runs, and the two final overrides supply the WebView's settings and listeners for
 * the base class. RequestData loads a fixed page with the query value t=2.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import cn.galvizo.Globals;
import cn.galvizo.ui.BaseWebChromeClient;
import cn.galvizo.ui.BaseWebPageLongClickListener;
import cn.galvizo.ui.CBlockBaseWebPage;

public class CBlockPartnerList extends CBlockBaseWebPage
{
	public CBlockPartnerList(Context context) { super(context); m_strBlockTitle="合作推荐"; }
	public CBlockPartnerList(Context context, AttributeSet attrs) { super(context, attrs); m_strBlockTitle="合作推荐"; }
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
		webView.setWebViewClient(new PartnerListWebClient(this,this));
		webView.requestFocus();
	}

	@Override
	protected final void applyWebSettings()
	{
		// Caching follows the app-wide Globals.webCacheMode.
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
        // The value t=2 selects this page; the products centre block uses t=1 on the same path.
        String url = "http://wap2.vendor.example/spread/android.aspx?t=2";
		webView.loadUrl(url);
	}
}
