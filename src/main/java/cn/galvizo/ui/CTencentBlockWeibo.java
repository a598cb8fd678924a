/*
 * Shows a block of tabbed web pages. initSubTitles puts one clickable title per tabTitles entry
 * into a subtitle bar, giving each a TabClickListener that holds its index. loadTab loads the
 * matching tabUrls entry into the WebView at that index and flips to it. initViews sets the
 * WebViews up once; loadTab runs initFlipper and initViews itself if that has not happened yet.
 * The back key first walks back through the shown page's history.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.CSubTitleBar;

import com.alnozo.stock.R;

public class CTencentBlockWeibo extends CBlockEFlipper {


    protected ProgressBar progressBar = null;

    protected CSubTitleBar subTitleBar = null;

    protected WebView[] webViews = null;
    protected WebChromeClient chromeClient = null;
    protected WebViewClient viewClient = null;

    /**
     * tabTitles, tabUrls and the resource ids in initViews are matched by index, so all three must
     * keep the same length and order.
     */
    protected final String[] tabTitles = { "解盘", "高手", "赢家理财", "机构" };
    protected final String[] tabUrls = {
            "http://ti.3g.qq.com/g/s?aid=h&u=exampleuser1",
            "http://ti.3g.qq.com/g/s?aid=nf3g&clid=104",
            "http://ti.3g.qq.com/g/s?aid=h&u=exampleuser2",
            "http://ti.3g.qq.com/g/s?aid=st&ac=81&tpid=-8302031703309315374&bid=sm%23%E6%9C%BA%E6%9E%84%E8%A7%A3%E7%9B%98%E7%AD%94%E7%96%91%231%230"
    };


    public CTencentBlockWeibo(Context context)
    {
        super(context);
        m_strBlockTitle = "腾讯微博";
    }

    public CTencentBlockWeibo(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        m_strBlockTitle = "腾讯微博";
    }

    @Override
    public void InitBlock()
    {

        progressBar = (ProgressBar)getViewById(R.id.webview_progress);

        super.InitBlock();
        ReSetTitle();
    }

	
	@Override
	public void ReSetTitle()
	{
        // With m_goods null the title is left as it is. With a non-empty name and an id above 0,
        // the title becomes the name, a dash and the formatter's text; otherwise it is the block
        // title.
        if (m_goods != null)
        {
            TitleFormatter drawer = new TitleFormatter(m_paint);
            drawer.textSize = 0;
            drawer.goodsId = m_goods.id;
            drawer.basePrice = m_goods.type;
            drawer.fieldId = -2;
            drawer.value = m_goods.id;
            if (m_goods.name != null && m_goods.id > 0
                    && m_goods.name.length() > 0)
            {
                SetTitleView(m_goods.name + "-" + drawer.getText());
            }
            else
            {
                SetTitleView(m_strBlockTitle);
            }    				
        }
	}
	
	/**
	 * Empty: this block sends no data request of its own, since its content comes from the pages
	 * that loadTab loads.
	 */
	@Override
	public void RequestData()
	{

	}
	
	@Override
	public boolean SetMenuBar()
	{	
		return super.SetMenuBar();
	}

    
    @Override
    protected final void initSubTitles() {
        // tv is set only when the bar is built in this call, so a later call finds the bar already
        // set and selects no tab.
        TextView tv = null;
        if(subTitleBar == null){
            subTitleBar = (CSubTitleBar) getViewById(R.id.weibo_subtitle);
            if (subTitleBar != null) {
                subTitleBar.removeAllViews();
                for(int i=0;i<tabTitles.length;i++){
                    TextView oneTitle = createOneSubTitle(tabTitles[i],R.attr.subtitle_style_oneZDPM_field);

                    if (i == 0) {
                        tv = oneTitle;
                    }
                    oneTitle.setOnClickListener(new TabClickListener(this,i));
                    subTitleBar.addTitle(oneTitle);
                }
                subTitleBar.setSpacing(5);
                subTitleBar.refresh();
            }
        }

        // select the first tab
        if (tv != null) {
            tv.performClick();
        }
    }
 
    



    @Override
    protected final void initViews() {
        int resid;
        if (webViews == null) {
            // Sized from tabTitles and filled from the four ids below; a view the layout lacks
            // stays null, and loadTab then skips its tab.
            webViews = new WebView[tabTitles.length];
            int[] resids = new int[] { R.id.weiboweb_show0,
                    R.id.weiboweb_show1, R.id.weiboweb_show2,
                    R.id.weiboweb_show3 };
            for (int i = 0; i < resids.length; i++) {
                resid = resids[i];
                webViews[i] = (android.webkit.WebView) getViewById(resid);
                if (webViews[i] != null) {
                    // Each view that is found gets JavaScript, built-in zoom controls, overlaid
                    // scrollbars, a long-click listener, and chrome and client handlers that each
                    // hold this block.
                    webViews[i].getSettings().setJavaScriptEnabled(true);

                    webViews[i].setOnLongClickListener(new WebLongClickListener(this));
                    webViews[i].getSettings().setBuiltInZoomControls(true);
                    webViews[i].setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);

                    webViews[i].setWebChromeClient(new WebChromeHandler(this));
                    webViews[i].setWebViewClient(new WebViewClientHandler(this));

                    webViews[i].requestFocus();
                }
            }
        }
    }

    protected final void loadTab(int i){
        if(webViews == null){
            // Lazy setup for a call that comes before initViews: the flipper is set up before the
            // views.
            initFlipper();
            initViews();
        }
        // append the session id when one is available
        String sid = Globals.accountName;
        // A non-empty Globals.accountName is appended as sid, so "abc" gives the tab's address
        // plus &sid=abc. Each entry already has a query string, so & joins it. A null or empty
        // name loads the address unchanged.
        if(sid != null && sid.length() > 0){
            if(webViews[i] != null){
                webViews[i].loadUrl(tabUrls[i]+"&sid="+sid);
                showPage(i);
            }

        }else{
            if(webViews[i] != null){
                webViews[i].loadUrl(tabUrls[i]);
                showPage(i);
            }
        }
    }


	
	@Override
	public boolean needResume()
	{
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

        // getCurrentView is the page the flipper shows. A back press steps back in that page's
        // history and is consumed; only when no history is left does the superclass get the key.
        WebView webview = (WebView) getCurrentView();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
	}
	

}
