package com.alnozo.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.BaseWebChromeClient;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockBaseWebPage;
import cn.galvizo.ui.system.CBlockSystemGroup;
import cn.galvizo.ui.system.CBlockSystemOthers;
import cn.galvizo.ui.system.CBlockSystemSettings;

import com.alnozo.stock.R;
import com.alnozo.trade.order.CryptoUtil;
import com.alnozo.trade.order.TradeNavigator;

import java.io.UnsupportedEncodingException;

public class SWWebViewPageForZhangTing extends CBlockBaseWebPage {
	public boolean pageFlag = false;
	/**
	 * Defaults to -1 and is copied in OnReSume; the page-level back logic in onKeyDown runs only
	 * when it equals 0.
	 */
	protected int pageState = -1;
	protected int lastState = -1;
	/**
	 * Made by the first callExt request and reused afterwards, so keys set by updatepk serve every
	 * later decode on this page.
	 */
	CryptoUtil tradeHelper = null;
	/**
	 * Static and shared by all instances; InitBlock sets it for a "理财" page when
	 * StockFrameManager.webPage is null, and BeforeDelete resets it.
	 */
	public static boolean financeFlag = false;

	// 构造方法
	public SWWebViewPageForZhangTing(Context context) {
		super(context);
	}

	// 构造方法
	public SWWebViewPageForZhangTing(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 处理页面发出的 objc://callExt? 请求，参数以 | 分隔
	static void handleCallExt(SWWebViewPageForZhangTing page, String url) {
		// A URL with no "|" is ignored, and the helper is not created for it.
		if (url != null && url.length() != 0 && url.indexOf("|") != -1) {
			if (page.tradeHelper == null) {
				page.tradeHelper = CryptoUtil.createInstance();
			}
			try {
				String[] params = url.replace("objc://callExt?", "").split("\\|");
				// updatepk reads four parts; a shorter request hits the caught index error, so no
				// key is stored and no callback is made.
				if (params[0].substring(params[0].indexOf("=") + 1).equals("updatepk")) {
					String callback = params[1].indexOf("=") == -1 ? "" : params[1].substring(params[1].indexOf("=") + 1);
					String keyPart1 = params[2].indexOf("=") == -1 ? "" : params[2].substring(params[2].indexOf("=") + 1);
					String keyPart2 = params[3].indexOf("=") == -1 ? "" : params[3].substring(params[3].indexOf("=") + 1);
					// The keys are stored before the callback is invoked, so follow-up requests
					// from that callback already see them.
					page.tradeHelper.setCredentials(keyPart1, keyPart2);
					page.webView.loadUrl("javascript:" + callback + "()");
				} else if (params[0].substring(params[0].indexOf("=") + 1).equals("decode")) {
					int mode;
					if (params[1].indexOf("=") == -1) {
						mode = -1;
					} else {
						// A non-numeric mode raises NumberFormatException, which is caught, and
						// the request is dropped.
						mode = Integer.parseInt(params[1].substring(params[1].indexOf("=") + 1));
					}
					String callback;
					if (params[2].indexOf("=") == -1) {
						callback = "";
					} else {
						callback = params[2].substring(params[2].indexOf("=") + 1);
					}
					// 第四个参数的值不使用
					if (params[3].indexOf("=") != -1) {
						params[3].substring(params[3].indexOf("=") + 1);
					}
					String data;
					if (params[4].indexOf("=") == -1) {
						data = "";
					} else {
						data = params[4].substring(params[4].indexOf("=") + 1);
					}
					// Mode 1 returns the data unchanged.
					if (mode == 1) {
						page.webView.loadUrl("javascript:" + callback + "('" + data + "')");
					} else if (mode == 2) {
						// Mode 2 encrypts the data's gb2312 bytes with the stored key and computes
						// a second value from key bytes, password and token; both go to the
						// callback as one comma-joined string, only if both are non-empty.
						byte[] encrypted = CryptoUtil.encrypt(page.tradeHelper.getKeyBytes(), data.getBytes("gb2312"));
						byte[] session = CryptoUtil.rsa(page.tradeHelper.getKeyBytes(),
								page.tradeHelper.getPassword(), page.tradeHelper.getToken());
						if (encrypted != null && encrypted.length != 0 && session != null && session.length != 0) {
							String encryptedHex = CryptoUtil.fromObject(encrypted);
							page.webView.loadUrl("javascript:" + callback + "('" + encryptedHex + ","
									+ CryptoUtil.fromObject(session) + "')");
						}
					} else if (mode == 3) {
						// Mode 3 returns just the encrypted data, provided it is non-empty.
						byte[] encrypted = CryptoUtil.encrypt(page.tradeHelper.getKeyBytes(), data.getBytes("gb2312"));
						if (encrypted != null && encrypted.length != 0) {
							page.webView.loadUrl("javascript:" + callback + "('" + CryptoUtil.fromObject(encrypted) + "')");
						}
					} else if (mode == 5) {
						// Mode 5 lowercases the data, converts it to bytes, decrypts it and
						// returns the gb2312 text; modes other than 1, 2, 3 and 5 call nothing.
						byte[] cipher = CryptoUtil.toByteArray(data.toLowerCase());
						byte[] plain = CryptoUtil.decrypt(page.tradeHelper.getKeyBytes(), cipher);
						if (cipher != null && cipher.length != 0 && plain != null && plain.length != 0) {
							page.webView.loadUrl("javascript:" + callback + "('"
									+ new String(plain, 0, plain.length, "gb2312") + "')");
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
			} catch (ArrayIndexOutOfBoundsException e) {
			} catch (NumberFormatException e) {
			}
		}
	}

	// 是否为附件链接
	static boolean isAttachmentUrl(String url) {
		// Requires "finAttachment" and either ".FJ" or ".pdf"; the check is case-sensitive.
		return url.contains("finAttachment") && (url.contains(".FJ") || url.contains(".pdf"));
	}

	@Override
	public void BeforeDelete() {
		financeFlag = false;
		super.BeforeDelete();
	}

	@Override
	public void InitBlock() {
		// Calls equals on m_strBlockTitle, so the title must be set before InitBlock.
		if (m_strBlockTitle.equals("理财")
				&& StockFrameManager.webPage == null) {
			financeFlag = true;
		}
		ReSetTitle();
		// The web view is created and loaded before super.InitBlock when launched from a widget.
		if (CStock.instance != null && CStock.instance.fromWidget) {
			initWebView();
			webView.loadUrl(Globals.keywordText);
		}
		super.InitBlock();
	}

	@Override
	protected final void bindWebListeners() {
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		setChromeClient(new BaseWebChromeClient(this));
		setWebClient(new SWWebViewPageForZhangTingClient(this));
		// 获得焦点
		webView.requestFocus();
	}

	@Override
	protected final void applyWebSettings() {
		// 设置是否支持启动缓存
		webView.getSettings().setCacheMode(Globals.webCacheMode);
		// 启用JavaScript来帮助加载网页。
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setOnLongClickListener(new SWWebViewPageForZhangTingLongClickListener(this));
		// DOM storage needs API 7 or later, and the "goods" script object is exposed only on API
		// 17 or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
			webView.getSettings().setDomStorageEnabled(true);
		// 处理函数
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.addJavascriptInterface(new InfoBlock(this), "goods");
	}

	@Override
	public boolean needResume() {
		return false;

	}

	@Override
	public boolean OnReSume(CBlock block) {
		boolean bFlag = false;
		// Only a block of this same class can be resumed from; any other returns false and super
		// is not called.
		if (block instanceof SWWebViewPageForZhangTing) {
			// ***重要****
			// 先调用父类方法处理父类的变量
			bFlag = super.OnReSume(block);
			// 处理自己的变量
			if (bFlag) {
				// The subclass fields are copied only after super.OnReSume succeeds, so the parent
				// state is handled first.
				this.m_strBlockTitle = ((SWWebViewPageForZhangTing) block).m_strBlockTitle;
				pageState = ((SWWebViewPageForZhangTing) block).pageState;
			}
		}

		return bFlag;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 监听back键
			// From the system "others" or "settings" screens, back switches to the system group on
			// its default tab, records it as the back block, and navigates back.
			if (m_blockBack instanceof CBlockSystemOthers
					|| m_blockBack instanceof CBlockSystemSettings) {
				SwCBlockSystemGroup jbp = (SwCBlockSystemGroup) SwitchBlock(
						R.layout.sw_cstock_system_group, R.id.c_block);
				jbp.selectTab(CBlockSystemGroup.defaultTab);
				m_blockBack = jbp;
				StockFrameManager.goBackAndRefresh();
				return true;
			} else {
				// The page handles back only when pageState is 0 and pendingUrl and title are
				// non-null; other cases reach super.onKeyDown.
				if (pageState == 0 && pendingUrl != null && title != null) {
					// When pendingUrl is non-empty and differs from a non-empty title, the key is
					// always consumed below.
					if (pendingUrl != null
							&& pendingUrl.length() > 0 && !pendingUrl
							.equals(title) && title.length() > 0) {
						// Back never uses history on the finance index page; the frame goes back
						// instead.
						if (webView != null && webView.canGoBack()
								&& !webView.getUrl().contains("/Info/finance/index.htm")) {
							if (isNetworkAvailable()) {
								// ext_return is called only with non-empty loadingText, an HTTP
								// 200 status and a URL outside Google docs and accounts; otherwise
								// the WebView steps back in history.
								if (!loadingText.equals("")
										&& getHttpStatus(webView.getUrl()) == 200
										&& !webView.getUrl().contains(
												"docs.google.com")
										&& !webView.getUrl().contains(
												"accounts.google.com")) {
									String BACK_URL = "javascript:ext_return()";
									webView.loadUrl(BACK_URL);
								} else {
									webView.goBack();
								}
							} else {
								// With no network, the frame goes back instead of the WebView.
								StockFrameManager
										.goBackAndRefresh();
							}
						} else {
							// 不存在可回退的页面
							StockFrameManager
									.goBackAndRefresh();
						}

						return true;

					}

					// Reached when pendingUrl is empty or equals the title: the search text is
					// cleared, and an open search dialog is closed as the whole effect of this
					// press.
					ggSearchTextTemp = ""; // 清空搜索框

					// 关闭搜索窗口
					if (m_SearchDialog != null && m_SearchDialog.isShowing()) {
						m_SearchDialog.dismiss();
						m_SearchDialog = null;

						return true;
					}

					// 页面返回
					StockFrameManager.goBackAndRefresh();
					return true;
				}

			}
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void ReSetTitle() {
		// The widget path overrides the stored title with "消息中心".
		if (CStock.instance != null && CStock.instance.fromWidget) {
			SetBlockTitle("消息中心");
		} else {
			SetBlockTitle(m_strBlockTitle);
		}
	}

	// 设置标题栏
	@Override
	public void SetBlockTitle(String strBlocckTitle) {
		// 设置标题
		this.m_strBlockTitle = strBlocckTitle;
		SetTitleView(strBlocckTitle);
	}

	@Override
	public final void onPageReady() {
	}

	/**
	 * Opens the trade target through a fresh TradeNavigator, which asks for an account first and
	 * reports back through a login callback bound to this page.
	 */
	public final void queryTrade(int type, int num, String title, String url) {
		Object listener = TradeNavigator.accountListener;
		getActivity();
		TradeNavigator helper = new TradeNavigator();
		helper.requestAccountAndOpen(type, num, title, url, new SWWebViewPageForZhangTingLoginCallback(this));
	}

}
