/*
 * Block that shows a web page in a WebView, with a progress bar, and takes its title from the
 * current goods when there is one. InitBlock finds the progress bar and WebView and configures the
 * WebView with JavaScript, zoom controls, a long-click listener and the chrome and view clients.
 * RequestData loads the url field, which setUrl can replace before loading. The back key walks the
 * WebView's history before falling back to the block's own key handling.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alnozo.stock.R;

public class CBlockNbs extends CBlock {
    protected ProgressBar progressBar = null;

    protected WebView webView = null;

    protected WebChromeClient chromeClient = null;

    protected WebViewClient webViewClient = null;
    
    /**
     * Default page loaded by RequestData unless setUrl replaces it first.
     */
    String url = "http://wap.training.example/nbs_android/nbs1_0.htm";

    public CBlockNbs(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fallback title, used by ReSetTitle when the goods has no usable name.
        m_strBlockTitle = "培训";
    }

    public CBlockNbs(Context context) {
        super(context);
        m_strBlockTitle = "培训";
    }

    @Override
    public void InitBlock() {
        // The progress bar is looked up before the parent InitBlock runs.
        progressBar = (ProgressBar) getViewById(R.id.webview_progress);
        super.InitBlock();
        initWebView();
        ReSetTitle();
    }
    
    @Override
	public void InitBlock(boolean m_bIsSub) {
		// With m_bIsSub false the parent InitBlock is skipped entirely, and only the progress bar,
		// WebView and title are set up.
		if (m_bIsSub) {
			InitBlock();
		} else {
        	progressBar = (ProgressBar)getViewById(R.id.webview_progress);
        	initWebView();
            ReSetTitle();
        }
	}

    @Override
    public void ReSetTitle() {
        // The title changes only when goods are set.
        if (m_goods != null) {
            TitleFormatter tf = new TitleFormatter(m_paint);
            tf.textSize = 0;
            tf.goodsId = m_goods.id;
            tf.basePrice = m_goods.type;
            // Field -2 with the goods id as its value gives the display text, which an alias
            // replaces when the goods has one.
            tf.fieldId = -2;
            tf.value = m_goods.id;
            String gmName = tf.getText();
            if (m_goods.hasAlias())
            {
            	gmName = m_goods.alias; 
            }
            // A title needs a non-empty name or alias. When the name is non-null the title is
            // name, a dash, then that text; for example, name A with alias B gives A-B. A
            // non-positive id falls back to the block title.
            boolean hasTitle = ((m_goods.name != null && m_goods.name.length() > 0) || m_goods.alias != null
                    && m_goods.alias.length() > 0);
            if (m_goods.id > 0 && hasTitle)
                SetTitleView(m_goods.name == null ? gmName
                        : new StringBuilder(m_goods.name).append("-").append(gmName).toString());
            else
                SetTitleView(m_strBlockTitle);

        }
    }
    
    @Override
    public void RequestData() {
        // Nothing is loaded when no WebView was found.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
    
    @Override
	public boolean SetMenuBar() {
		return super.SetMenuBar();
	}

    protected void initWebView() {
        // The WebView is configured only once; repeated calls do nothing.
        if (webView == null) {
            webView = (WebView) getViewById(R.id.weiboweb_show0);
            if (webView != null) {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setOnLongClickListener(new NbsLongClick(this));
                webView.getSettings().setBuiltInZoomControls(true);
                webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                webView.setWebChromeClient(new NbsChromeClient(this));
                webView.setWebViewClient(new NbsWebViewClient(this));
                webView.requestFocus();

            }
        }
    }

    public final void setUrl(String url) {
        this.url = url;
    }
    
    @Override
    public boolean onKeyDown(int iKey, KeyEvent event) {
        boolean handled = false;
        // Back is consumed only when there is page history; otherwise the key goes to the parent
        // handler.
        if ((webView != null) && (iKey == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            handled = true;
            return handled;
        } else
            return super.onKeyDown(iKey, event);
    }
}
