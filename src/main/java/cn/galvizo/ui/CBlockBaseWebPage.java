/*
 * Hosts a WebView taken from the layout, turns on JavaScript, DOM storage and a configured cache
 * mode, and attaches its own chrome, view and long-click handlers. RequestData loads lazily: when
 * the network is up it posts a BaseWebPageLoader after 100 ms, and otherwise it shows an inline
 * no-network message. url and pageTitle hold the page state and are copied from the previous web
 * block on resume. The back key walks the WebView history before it falls back to the parent
 * handler.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class CBlockBaseWebPage extends CBlock
{
	protected String title = null;
	protected String url = null;
	protected String pageTitle = null;
	protected ProgressBar progressBar = null;
	public WebView webView = null;
	public String loadingText = "";
	private boolean goBackEnabled = true;
	public String pendingUrl = null;
	String loadUrl = null;

	public CBlockBaseWebPage(Context context)
	{
		super(context);
	}

	public CBlockBaseWebPage(Context context, AttributeSet attrs)
	{
		super(context,attrs);
	}
	
	/**
	 * Sends a blocking HEAD request on the calling thread and returns its status code, or -1 for a
	 * null or empty url or any failure.
	 */
	public static int getHttpStatus(String url)
	{
		int status = -1;
		try{
			if (url == null || url.length() == 0) return status;
			HttpHead head = new HttpHead(url);
			HttpClient client = new DefaultHttpClient();
			status = client.execute(head).getStatusLine().getStatusCode();
		}catch(Exception se){
		}		
		return status;
	}

	// 空地址或空白页
	static boolean isBlankUrl(String s)
	{
		// s must not be null, because equals is called on it; an empty string or about:blank
		// counts as blank.
		return s.equals("") || s.equals("about:blank");
	}

	public void InitBlock()
	{
		progressBar = (ProgressBar) getViewById(R.id.webview_progress);
		super.InitBlock();
		initWebView();
		ReSetTitle();
	}

	public void InitBlock(boolean bFrame)
	{
		// Without bFrame the parent's InitBlock is skipped, and only the progress bar, the web
		// view and the title are set up.
		if (bFrame)
		{
			InitBlock();
		}
		else
		{
			progressBar = (ProgressBar) getViewById(R.id.webview_progress);
			initWebView();
			ReSetTitle();
		}
	}

	public boolean OnReSume(CBlock from)
	{
		// Coming back from another web block copies its url and pageTitle and steps this WebView
		// back one history entry.
		if ((from != null) && ((from instanceof CBlockBaseWebPage)))
		{
			url = ((CBlockBaseWebPage) from).url;
			pageTitle = ((CBlockBaseWebPage) from).pageTitle;
			if (webView != null)
			{
				webView.goBack();
			}
		}
		return super.OnReSume(from);
	}

	public void ReSetTitle()
	{
	}

	public void RequestData()
	{
		// The offline branch writes straight into webView, so initWebView must have found it; the
		// message is loaded with an empty base URL.
		if (!isNetworkAvailable())
		{
			webView.loadDataWithBaseURL("", "无网络连接，请在设置中打开网络！",
					"text/html", "utf-8", null);
		}
		else
		{
			m_handler.postDelayed(new BaseWebPageLoader(this), 100L);
		}
	}

	public boolean SetMenuBar()
	{
		return super.SetMenuBar();
	}

	public void onPageReady()
	{
	}

	public final void setChromeClient(WebChromeClient chromeClient)
	{
		if (webView != null)
			webView.setWebChromeClient(chromeClient);
	}


	public final void setWebClient(WebViewClient webClient)
	{
		if (webView != null)
			webView.setWebViewClient(webClient);
	}
	
	public final void setLoadUrl(String loadUrl){
		this.loadUrl = loadUrl;
	}	
	
	protected void initWebView()
	{
		// Runs once: after webView is found, later calls do nothing. If the layout lacks the view,
		// settings and listeners are skipped and the next call tries again.
		if (webView == null)
		{
			webView = (WebView) getViewById(R.id.weiboweb_show0);
			if (webView != null)
			{
				applyWebSettings();
				bindWebListeners();
			}
		}
	}

	protected void bindWebListeners()
	{
		this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		setChromeClient(new BaseWebChromeClient(this));
		setWebClient(new BaseWebViewClient(this));
		this.webView.requestFocus();
	}

	public final void setPageTitle(String s)
	{
		pageTitle = s;
	}

	/**
	 * Loads the page again, posting the given form parameters.
	 */
	public final void queryWithParams(String params)
	{
		// The parameters are stored as pageTitle, and the page is requested again through
		// RequestData.
		setPageTitle(params);
		RequestData();
	}

	protected void applyWebSettings()
	{
		webView.getSettings().setCacheMode(Globals.webCacheMode);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setOnLongClickListener(new BaseWebPageLongClickListener(this));
		// setDomStorageEnabled exists from API level 7, hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= 7) {
			webView.getSettings().setDomStorageEnabled(true);
		}
	}

	public final void setUrl(String s)
	{
		url = s;
	}

	/**
	 * 隐藏底部菜单条
	 */
	public final void hideMenuBar()
	{
		// Nothing happens when the frame or the menu bar is not found in the activity.
		ViewGroup baseFrameLayout = (ViewGroup) getActivity().findViewById(R.id.frame);
		if (baseFrameLayout != null)
		{
			ViewGroup menuBar = (ViewGroup) baseFrameLayout.findViewById(R.id.c_menubar);
			if (menuBar != null)
			{
				menuBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 隐藏滚动条
	 */
	public final void hideScrollBar()
	{
		ViewGroup baseFrameLayout = (ViewGroup) getActivity().findViewById(R.id.frame);
		if (baseFrameLayout != null)
		{
			View scrollBar = baseFrameLayout.findViewById(R.id.c_scroll);
			if (scrollBar != null)
			{
				scrollBar.setVisibility(View.GONE);
			}
		}
	}
	
	public final void clearPendingUrl(){
		pendingUrl = null;
	}

	protected boolean isNeedFresh(){
		// True only when url is set and contains one fixed page address.
		return url != null && url.contains("http://m.stockapp.example/Doctor/xg/xgindex");
	}

    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {  
         boolean result = false;
         
        // Back is consumed whenever the WebView can go back; goBackEnabled is private and always
        // true in this class. When offline, the no-network notice replaces navigation, but the key
        // is still consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) 
        	&& (webView != null) 
        	&& webView.canGoBack()
        	&& goBackEnabled)
        {
        	if (isNetworkAvailable()){
        		this.webView.goBack();
        	}
        	else {
        		cn.galvizo.StockFrameManager.showNoNetwork();
        	}
        	result = true;
        }
        else {
        	result = super.onKeyDown(keyCode, event);
        }
         
         return result;
    }
}
