/*
 * Shows the online payment page inside a WebView. initWebView removes the menu bar and scroll
 * strip from the host frame, then finds and configures the WebView once. RequestData loads the
 * payment page for the current user. needResume returns false.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.galvizo.Globals;
import cn.galvizo.ui.CBlockNbs;
import cn.galvizo.ui.GoodsJsInterface;
import cn.galvizo.ui.NbsChromeClient;
import cn.galvizo.ui.NbsLongClick;

import com.alnozo.stock.R;

public class CBlockOnlineCharge extends CBlockNbs
{
	public CBlockOnlineCharge(Context context)
	{
		super(context);
		m_strBlockTitle = "在线支付";
	}

	public CBlockOnlineCharge(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_strBlockTitle = "在线支付";
	}

	@Override
	protected final void initWebView()
	{
		// The menu bar and scroll strip are removed from the frame rather than hidden; each is
		// skipped if it is not found.
		ViewGroup frame = (ViewGroup) getActivity().findViewById(R.id.frame);
		if (frame != null)
		{
			ViewGroup menubar = (ViewGroup) frame.findViewById(R.id.c_menubar);
			if (menubar != null)
			{
				frame.removeView(menubar);
			}

			View scrollbar = frame.findViewById(R.id.c_scroll);
			if (scrollbar != null)
			{
				frame.removeView(scrollbar);
			}
		}

		// Configuration runs only while webView is still null, so later calls do not attach the
		// clients and interface again.
		if (webView == null)
		{
			webView = (WebView) getViewById(R.id.weiboweb_show0);
			if (webView != null)
			{
				webView.setBackgroundColor(0xff000000);
				// Page script reaches GoodsJavascriptInterface under the name "goods"; JavaScript
				// must stay enabled for that to work; below API 17 a page's script reaches every public member.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
					webView.addJavascriptInterface(new GoodsJsInterface(this), "goods");
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setOnLongClickListener(new NbsLongClick(this));
				webView.getSettings().setBuiltInZoomControls(true);
				webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				webView.setWebChromeClient(new NbsChromeClient(this));
				webView.setWebViewClient(new OnlineChargeWebClient(this));
				webView.requestFocus();
			}
		}
	}

	public boolean needResume()
	{
		return false;
	}

	public void RequestData()
	{
		// Nothing loads until initWebView has found the view.
		if(webView == null) return;
        // The current Globals.userName is appended as the phone query parameter.
        String url = "https://m.vendor.example/pay/index.aspx?phone=" + Globals.userName;
		webView.loadUrl(url);
	}
}
