package com.alnozo.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;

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
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.order.CryptoUtil;
import com.alnozo.trade.order.TradeNavigator;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

public class SWWebViewPage extends CBlockBaseWebPage{
    /**
     * Static, so one value for every instance. InitBlock sets it for the block titled 理财 when
     * StockFrameManager has no web page, and BeforeDelete clears it.
     */
    public static boolean financeTabShown = false;
    public boolean needsReload = false;

    /**
     * -1 until resetPageState sets 0 or OnReSume copies it; the custom back handling runs only at
     * 0.
     */
    protected int pageState = -1;

    protected int backState = -1;

    /**
     * Created on the first ext call and kept for later calls on the same page, so updatepk
     * credentials carry over to decode calls.
     */
    CryptoUtil cipher = null;

    public SWWebViewPage(Context context) {
        super(context);
    }

    public SWWebViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 处理页面脚本发出的 objc://callExt? 调用
     */
    static void handleExtCall(SWWebViewPage page, String url) {
        // Calls without a '|' are ignored.
        if (url != null && url.length() != 0 && url.indexOf("|") != -1) {
            if (page.cipher == null) {
                page.cipher = CryptoUtil.createInstance();
            }
            try {
                String[] params = url.replace("objc://callExt?", "").split("\\|");
                if (params[0].substring(params[0].indexOf("=") + 1).equals("updatepk")) {
                    // A part with no '=' gives an empty value.
                    String callback = params[1].indexOf("=") == -1 ? "" : params[1].substring(params[1].indexOf("=") + 1);
                    String keyModulus = params[2].indexOf("=") == -1 ? "" : params[2].substring(params[2].indexOf("=") + 1);
                    String keyExponent = params[3].indexOf("=") == -1 ? "" : params[3].substring(params[3].indexOf("=") + 1);
                    page.cipher.setCredentials(keyModulus, keyExponent);
                    page.webView.loadUrl("javascript:" + callback + "()");
                } else if (params[0].substring(params[0].indexOf("=") + 1).equals("decode")) {
                    int mode;
                    if (params[1].indexOf("=") == -1) {
                        mode = -1;
                    } else {
                        mode = Integer.parseInt(params[1].substring(params[1].indexOf("=") + 1));
                    }
                    String callback;
                    if (params[2].indexOf("=") == -1) {
                        callback = "";
                    } else {
                        callback = params[2].substring(params[2].indexOf("=") + 1);
                    }
                    if (params[3].indexOf("=") != -1) {
                        params[3].substring(params[3].indexOf("=") + 1);
                    }
                    String data;
                    if (params[4].indexOf("=") == -1) {
                        data = "";
                    } else {
                        data = params[4].substring(params[4].indexOf("=") + 1);
                    }
                    // Mode 1 returns data as it is, as a quoted string argument.
                    if (mode == 1) {
                        page.webView.loadUrl("javascript:" + callback + "('" + data + "')");
                    } else if (mode == 2) {
                        // Mode 2 encrypts the gb2312 bytes of data with the key bytes and builds a
                        // second value with CryptoUtil.rsa. The callback gets both encoded values
                        // joined by a comma, and nothing is sent if either is empty.
                        byte[] encrypted = CryptoUtil.encrypt(page.cipher.getKeyBytes(), data.getBytes("gb2312"));
                        byte[] encryptedKey = CryptoUtil.rsa(page.cipher.getKeyBytes(),
                                page.cipher.getPassword(), page.cipher.getToken());
                        if (encrypted != null && encrypted.length != 0 && encryptedKey != null && encryptedKey.length != 0) {
                            String encryptedText = CryptoUtil.fromObject(encrypted);
                            page.webView.loadUrl("javascript:" + callback + "('" + encryptedText + ","
                                    + CryptoUtil.fromObject(encryptedKey) + "')");
                        }
                    } else if (mode == 3) {
                        // Mode 3 returns only the encrypted data.
                        byte[] encrypted = CryptoUtil.encrypt(page.cipher.getKeyBytes(), data.getBytes("gb2312"));
                        if (encrypted != null && encrypted.length != 0) {
                            page.webView.loadUrl("javascript:" + callback + "('" + CryptoUtil.fromObject(encrypted) + "')");
                        }
                    } else if (mode == 5) {
                        // Mode 5 turns the lowercased data into bytes, decrypts them with the key
                        // bytes and returns gb2312 text. Empty bytes in either step send nothing.
                        byte[] cipherBytes = CryptoUtil.toByteArray(data.toLowerCase());
                        byte[] plainBytes = CryptoUtil.decrypt(page.cipher.getKeyBytes(), cipherBytes);
                        if (cipherBytes != null && cipherBytes.length != 0 && plainBytes != null && plainBytes.length != 0) {
                            page.webView.loadUrl("javascript:" + callback + "('"
                                    + new String(plainBytes, 0, plainBytes.length, "gb2312") + "')");
                        }
                    } else if (mode == 6) {
                        Object lock = TradeNavigator.instance;
                        page.getActivity();
                        new TradeNavigator();
                        // Runs only if there is a saved account and user code, data is not empty,
                        // and the current URL passes isOwnPage. Example: 'a={0}&c={1}' gets the
                        // account and user code filled in, is encrypted, and is then answered like
                        // mode 2.
                        if (TradeNavigator.getSavedAccount().length() > 0 && TradeNavigator.getSavedUserCode(page.getContext()).length() > 0
                                && data.length() > 0
                                && SWWebViewPageForZhangTingClient.isOwnPage(page.webView.getUrl())) {
                            String filled = data.replace("{0}", TradeNavigator.getSavedAccount())
                                    .replace("{1}", TradeNavigator.getSavedUserCode(page.getContext()));
                            byte[] encrypted = CryptoUtil.encrypt(page.cipher.getKeyBytes(), filled.getBytes("gb2312"));
                            String encryptedText = CryptoUtil.fromObject(encrypted);
                            byte[] encryptedKey = CryptoUtil.rsa(page.cipher.getKeyBytes(),
                                    page.cipher.getPassword(), page.cipher.getToken());
                            page.webView.loadUrl("javascript:" + callback + "('" + encryptedText + ","
                                    + CryptoUtil.fromObject(encryptedKey) + "')");
                        }
                    }
                }
            } catch (UnsupportedEncodingException ignored) {
            } catch (ArrayIndexOutOfBoundsException ignored) {
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Case-sensitive match: the URL must contain finAttachment and also .FJ or .pdf, for example
     * '/finAttachment/x.pdf'. url must not be null.
     */
    static boolean isAttachmentUrl(String url) {
        return url.contains("finAttachment") && (url.contains(".FJ") || url.contains(".pdf"));
    }

    @Override
    public void BeforeDelete() {
        financeTabShown = false;
        super.BeforeDelete();
    }

    @Override
    public void InitBlock() {
        // m_strBlockTitle must not be null here. When the app was opened from the widget, the
        // WebView is created and loads Globals.keywordText before the base setup runs.
        if (m_strBlockTitle.equals("理财")
                && StockFrameManager.webPage == null) {
            financeTabShown = true;
        }
        ReSetTitle();
        if(CStock.instance!=null&&CStock.instance.fromWidget==true){
            initWebView();
            webView.loadUrl(Globals.keywordText);
        }

        super.InitBlock();
    }

    @Override
    public boolean needResume() {
        return false;
    }

    @Override
    public boolean OnReSume(CBlock block) {
        boolean resumed = false;
        // Copies state only from another SWWebViewPage that the base accepts. backState is not
        // copied.
        if ((block instanceof SWWebViewPage) && super.OnReSume(block)) {
            m_strBlockTitle = ((SWWebViewPage) block).m_strBlockTitle;
            pageState = ((SWWebViewPage) block).pageState;
            resumed = true;
        }
        return resumed;
    }

    @Override
    public void ReSetTitle() {
        // SetBlockTitle also stores the title, so opening from the widget replaces the saved title
        // with 消息中心.
        if(CStock.instance!=null&&CStock.instance.fromWidget==true){
            SetBlockTitle("消息中心");
        }else{
            SetBlockTitle(m_strBlockTitle);
        }

    }

    @Override
    public void RequestData() {
        CTrade.mTradeIsChanged = false;
        super.RequestData();
    }

    @Override
    public void SetBlockTitle(String title) {
        m_strBlockTitle = title;
        SetTitleView(title);
    }

    @Override
    protected final void applyWebSettings() {
        // Cache mode comes from the global setting, so every page of this type uses the same mode.
        webView.getSettings().setCacheMode(Globals.webCacheMode);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOnLongClickListener(new WebViewLongClickListener(this));
        // DOM storage is turned on from API 7, and the "goods" interface is registered only from
        // API 17. From API 17, scripts can reach only methods marked @JavascriptInterface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
            webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.addJavascriptInterface(new InfoBlock(this), "goods");
    }

    @Override
    protected final void bindWebListeners() {
        webView.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);

        setChromeClient(new BaseWebChromeClient(this));
        // The web client is given this page, so it can reach this page's state.
        setWebClient(new SWWebViewPageClient(this));
        webView.requestFocus();
    }

    @Override
    public final void onPageReady() {

    }

    /**
     * Starts a TradeNavigator account request with the group, record, partner name and open id.
     * WebViewLoginCallback gets the result for this page.
     */
    public final void queryTrade(int groupID, int recID, String cooperationName, String openID){
        Object lock = TradeNavigator.instance;
        getActivity();
        new TradeNavigator().requestAccountAndOpen(groupID, recID, cooperationName, openID,
                new WebViewLoginCallback(this));
    }

    public final void resetPageState(){
        pageState = 0;
    }

    public final void resetBackState(){
        backState = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // When the page came from the system others or settings block, back switches to the
            // system group on its default tab, makes that the back target and refreshes.
            if (m_blockBack instanceof CBlockSystemOthers
                    || m_blockBack instanceof CBlockSystemSettings) {

                SwCBlockSystemGroup systemGroup = (SwCBlockSystemGroup) SwitchBlock(
                        R.layout.sw_cstock_system_group, R.id.c_block);
                systemGroup.selectTab(CBlockSystemGroup.defaultTab);
                m_blockBack = systemGroup;
                StockFrameManager.goBackAndRefresh();
                return true;
            }

            // Custom handling applies only when pageState is 0 and both pendingUrl and title
            // exist.
            if(pageState == 0 && pendingUrl!=null && title!=null){

                if(pendingUrl!=null&&pendingUrl.length() > 0) {
                    // If a non-empty pendingUrl differs from a non-empty title, back stays inside
                    // the web content or leaves the frame, and either way the key is used up.
                    if(title.length() > 0 && !pendingUrl.equals(title)) {
                        // History must be available, the page must not be /finance/index.htm, and
                        // the network must be up. Then the page's ext_return() script runs if
                        // loadingText is not empty, the URL answers HTTP 200 and is not a Google
                        // docs or accounts page. Otherwise the WebView goes back one step.
                        if (webView != null && webView.canGoBack() && !webView.getUrl().contains("/finance/index.htm") && isNetworkAvailable())
                        {
                            if ((!loadingText.equals("")
                                    && getHttpStatus(webView.getUrl()) == HttpURLConnection.HTTP_OK
                                    && !webView.getUrl().contains("docs.google.com")
                                    && !webView.getUrl().contains("accounts.google.com")))
                                webView.loadUrl("javascript:ext_return()");
                            else
                                webView.goBack();
                        }
                        else
                            StockFrameManager.goBackAndRefresh();

                        return true;
                    }
                }

                // In all other cases back closes an open search dialog, or leaves the frame if
                // none is showing.
                ggSearchTextTemp = "";
                if (m_SearchDialog == null || !m_SearchDialog.isShowing()) {
                    StockFrameManager.goBackAndRefresh();
                } else {
                    m_SearchDialog.dismiss();
                    m_SearchDialog = null;
                }
                return true;
            }
        }
        // Other keys, and back when pageState is not 0 or pendingUrl or title is missing, go to
        // the base class.
        return super.onKeyDown(keyCode, event);
    }
}
