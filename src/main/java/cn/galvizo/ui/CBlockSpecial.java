/*
 * Shows a full-screen web page in place of the block's usual menu bar and scroll area. InitBlock
 * hides those views, configures the WebView (cache mode from Globals, JavaScript, zoom controls,
 * long-click, page and chrome clients) and registers a JavaScript interface. RequestData goes
 * through StartSocket, which loads a fixed page instead of opening a socket. The back key steps
 * through the page history before the parent block sees it.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

public class CBlockSpecial extends CBlock {
	
	public CBlockSpecial(Context context) {
		super(context);
	}
	
	public CBlockSpecial(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
		
	@Override
	public void InitBlock() {
		super.InitBlock();
		
	    View view = getViewById(R.id.c_menubar);
	    View view2 = getViewById(R.id.c_scroll);
	    // Both views are hidden together, but only the menu bar is checked for null.
	    if (view != null) {
	      view.setVisibility(View.GONE);
	      view2.setVisibility(View.GONE);
	    }
	    
	    
	    progressBar = (ProgressBar)findViewById(R.id.webview_progress);
	    webView = (android.webkit.WebView)findViewById(R.id.weiboweb_show0);
		webView.getSettings().setCacheMode(Globals.webCacheMode);
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.setOnLongClickListener(new SpecialLongClickListener(this));
		
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new SpecialWebViewClient(this));
		webView.setWebChromeClient(new SpecialWebChromeClient(this));
		
		// The object is reachable from page scripts under the name "goods". It is registered only
		// from API 17 on, where pages can call only the methods marked for JavaScript access.
		if (webView != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.addJavascriptInterface(new GoodsJsInterface(this), "goods");
	}
	
	public WebView webView;
    ProgressBar progressBar;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bHandled = false;
		
		// Any key, not only back, first steps back through the page history. The parent handles
		// the key only when there is no history left.
		if (webView.canGoBack()) {
			webView.goBack();
			bHandled = true;
		}
		else {
			bHandled = super.onKeyDown(keyCode, event);
		}
		
		return bHandled;
	}
	
	
	@Override
	public void RequestData() {
		StartSocket();
	}
	
	@Override
	protected boolean SetMenuBar() {
		return super.SetMenuBar();
	}
	
	@Override
	public void StartSocket() {
		// Loading a page here replaces the parent's socket request.
		WebView view = webView;
		Globals.noOp();
		view.loadUrl("https://m.vendor.example/ts/index.html");
	}


}
