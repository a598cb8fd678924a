/*
 * A web page block titled "诊股" that opens DIAGNOSE_URL and can switch to a search page for a stock
 * code. It hides the scroll bar before the base web view setup, then enables JavaScript, zoom
 * controls, a long-click listener and, from API 7, DOM storage.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import cn.galvizo.Globals;
import com.alnozo.ui.UrlConfig;

public class CBlockDiagnose extends CBlockBaseWebPage {
	
	public static final String DIAGNOSE_URL = UrlConfig.zgIndexUrl;//诊股页面
	
	public static final String DIAGNOSE_SEARCH_URL = UrlConfig.testPubUrl;//诊股搜索

	public CBlockDiagnose(Context context) {
		super(context);
		m_strBlockTitle = "诊股";
		url = DIAGNOSE_URL;
	}

	public CBlockDiagnose(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_strBlockTitle = "诊股";
		url = DIAGNOSE_URL;
	}

	@Override
	public void ReSetTitle() {
		super.SetTitleView(m_strBlockTitle);
	}

	
	@Override
	protected final void initWebView() {
		hideScrollBar();
		super.initWebView();
	}

	@Override
	protected final void bindWebListeners() {
		super.bindWebListeners();
	}

	@Override
	protected final void applyWebSettings() {
		webView.getSettings().setCacheMode(Globals.webCacheMode);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setOnLongClickListener(new DiagnoseLongClickListener(this));

		webView.getSettings().setBuiltInZoomControls(true);

		if (Build.VERSION.SDK_INT >= 7) {
			webView.getSettings().setDomStorageEnabled(true);
		}
	}
	
	// 按股票代码打开诊股搜索页
	public final void searchStock(String text) {
		// Switches to the search URL and passes a query with the code as both sc and skw, e.g.
		// "600000" gives "sc=600000&returnf=1&skw=600000".
		super.setUrl(DIAGNOSE_SEARCH_URL);
		super.setPageTitle("sc="+text+ "&returnf=1&skw="+text);
	}

}
