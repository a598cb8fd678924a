/*
 * Shows one news item's detail in a WebView, with left and right title buttons for stepping
 * through a list of items. Callers set the list and the current item, or OnReSume copies them from
 * the previous SWInfoText block. RequestData or StartSocket then queues a GET request for the
 * item's detail. The reply is reduced to plain text, escaped, placed into htmlTemplate with the
 * item's title and time, and loaded into the web view. The start and error callbacks show and
 * dismiss a progress dialog.
 */
package com.alnozo.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.Globals;
import cn.galvizo.data.DataParser;
import cn.galvizo.data.InfoItem;
import cn.galvizo.net.cache.RequestParams;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlock;

import com.alnozo.stock.R;

import java.util.List;

public class SWInfoText extends SWGuiBase {

    public SWInfoText(Context ctx) {
        super(ctx);

    }

    public SWInfoText(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

    }

    protected String title = null;

    protected String subtitle = null;

    protected TextView centerTitle = null;

    protected TextView subTitleView = null;

    protected TextView summaryView = null;

    protected int marker = 0;

    protected TextView leftTitleView = null;

    protected TextView rightTitleView = null;

    protected ProgressBar progressBar = null;

    protected WebChromeClient chromeClient = null;

    protected WebViewClient webViewClient = null;

    // 页面模板，含ymTitle、ymTime、ymContent占位符
    String htmlTemplate = "";

    /**
     * Found in InitBlock(boolean); onStringRequestSuccess loads the page into it.
     */
    WebView webView;

    /**
     * List of InfoItem objects; OnReSume shares it by reference with the block it came from.
     */
    private List items;

    private InfoItem currentItem;

    /**
     * Position used by switchItem. It starts at 0 and is not updated by setCurrentItem, so
     * stepping counts from its own value.
     */
    private int index;

    /**
     * Heading shown in the title views when an item list is present.
     */
    private String defaultTitle = "特别提示";

    /**
     * 切换资讯项目，offset为1即下一条，为-1即上一条
     * 
     * @param offset
     */
    void switchItem(int offset) {
        // Does nothing until both a current item and a list are set. The index wraps at both ends:
        // with 3 items, index 0 and offset -1 give -1, which is reset to 2, and index 2 and offset
        // 1 give 3, which is reset to 0. A request for the chosen item is queued before the view
        // is redrawn.
        if (currentItem != null && items != null) {
            index += offset;
            if (index < 0) {
                index = items.size() - 1;
            }

            if (index >= items.size()) {
                index = 0;
            }

            currentItem = (InfoItem) items.get(index);
            RequestData();
            SetContentView();
        }
    }

    private void loadInfo(InfoItem item) {
        if (item != null) {
            StringRequest request = new StringRequest();
            // The detail URL is the configured base followed by the item id.
            request.setUrl(UrlConfig.sjfDetailUrl + item.getId());
            request.setMethodGet();
            request.setSuccessCallback(this, "onStringRequestSuccess");

            RequestParams params = null;
            // When the host is CStock, the parameters also get CStock's report of whether an SD
            // card is mounted.
            if (getContext() instanceof CStock) {
                params = new RequestParams(getContext(), "info", CStock.isSdCardMounted());
            } else {
                params = new RequestParams(getContext(), "info");
            }

            request.setParams(params);
            request.setRequestType(252);
            
            request.setSuccessCallback(this, "onStringRequestSuccess");
            request.setStartCallback(this, "onStringRequestStart");
            request.setErrorCallback(this, "onStringRequestError");

            RequestQueue.getInstance().add(request);
        }
    }

    public void InitBlock() {

        super.InitBlock();
        InitBlock(false);
    }

    public void InitBlock(boolean bSplitScreen) {
        // InfoTextLoader is posted, so it runs only after this method has built the views below.
        Handler handler = new Handler();
        handler.post(new InfoTextLoader(this));
        // Earlier children are removed before the layout is inflated, so repeated calls do not
        // stack copies.
        this.removeAllViews();

        // 外面LinearLayout设置背景
        LayoutInflater.from(this.getContext()).inflate(R.layout.cstock_info_zxg, this);

        webView = (WebView) findViewById(R.id.infoZXGContent);

        if (webView != null) {
            WebSettings settings = webView.getSettings();
            // JavaScript is enabled for the loaded content; the cache mode comes from Globals.
            settings.setJavaScriptEnabled(true);
            webView.setOnLongClickListener(new InfoTextLongClickListener(this));
            webView.getSettings().setCacheMode(Globals.webCacheMode);

        }

        int iFontTitle2 = Globals.fontSize;
        // The main title uses size 19 in portrait and 17 otherwise; both side titles use the
        // global font size.
        int iFontTitle1 = CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT ? 19
                : 17;

        int iFontTitleSmallLeft = Globals.fontSize;
        int iFontTitleSmallRight = Globals.fontSize;

        LinearLayout titleContentLayout = (LinearLayout) this.getViewById(R.id.title_content);
        LinearLayout titleLeft = (LinearLayout) CStock.instance.getLayoutInflater().inflate(
                R.layout.title_left, null);
        // The left title is inserted first and the right title is appended last, each with weight
        // 1.5, around what the layout already holds.
        titleContentLayout.addView(titleLeft, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.5f;
        titleLeft.setLayoutParams(layoutParams);

        leftTitleView = (TextView) titleLeft.findViewById(R.id.title_left);
        leftTitleView.setTextSize(iFontTitleSmallLeft);
        LinearLayout titleRight = (LinearLayout) CStock.instance.getLayoutInflater().inflate(
                R.layout.title_right, null);
        titleContentLayout.addView(titleRight);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.5f;
        titleRight.setLayoutParams(layoutParams);

        rightTitleView = (TextView) titleRight.findViewById(R.id.title_right);
        rightTitleView.setTextSize(iFontTitleSmallRight);

        if (leftTitleView != null) {
            leftTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                    .getDrawable(R.drawable.left_move), null);
            leftTitleView.setOnClickListener(new InfoTextClickListener(this));
        }

        if (rightTitleView != null) {
            rightTitleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                    R.drawable.right_move), null, null, null);
            rightTitleView.setOnClickListener(new InfoTextActionClickListener(this));
        }

        LinearLayout titleTextLayout = (LinearLayout) this.getViewById(R.id.title_textcontent);
        m_tvTitleText1 = (TextView) titleTextLayout.findViewById(R.id.title_text);
        if (m_tvTitleText1 != null) {
            m_tvTitleText1.setTextSize(iFontTitle1);
            m_tvTitleText1.setGravity(Gravity.CENTER);

            // With a current item and a list, the default heading is shown. With an item but no
            // list, the text is left as it is. Without an item, the block title is used.
            if (currentItem != null) {
                if (items != null) {
                    m_tvTitleText1.setText(defaultTitle);
                }
            } else {
                m_tvTitleText1.setText(m_strBlockTitle);
            }

        }

    }

    /*
     * @see cn.galvizo.ui.CBlock#InitData()
     */
    @Override
    public void InitData() {

        SetTitleView(defaultTitle);
    }

    /*
     * @see cn.galvizo.ui.CBlock#OnReSume(cn.galvizo.ui.CBlock)
     */
    @Override
    public boolean OnReSume(CBlock preBlock) {

        boolean bOK = false;

        // State is copied only from a previous SWInfoText, and only when the base class accepts
        // the resume; otherwise false is returned and nothing changes.
        if (preBlock instanceof SWInfoText && super.OnReSume(preBlock)) {

            SWInfoText infoBlock = (SWInfoText) preBlock;

            m_strBlockTitle = infoBlock.m_strBlockTitle;

            this.currentItem = infoBlock.currentItem;
            this.items = infoBlock.items;
            bOK = true;
        }

        return bOK;
    }

    /*
     * @see cn.galvizo.ui.CBlock#RequestData()
     */
    @Override
    public void RequestData() {
        if (currentItem != null) {
            loadInfo(currentItem);
        }
    }

    public void SetTitleView(String title) {

        // When present, m_tvTitleText2 gets defaultTitle in cyan whatever is passed in; only
        // m_TitleView uses the argument, and a null argument leaves it unchanged.
        if (m_tvTitleText2 != null) {
            if (defaultTitle != null) {
                m_tvTitleText2.setTextColor(Globals.colorCyan);
                m_tvTitleText2.setText(defaultTitle);
            }
        }

        if (m_TitleView != null) {
            if (title != null) {
                m_TitleView.setText(title);
            }
        }

    }

    @Override
    public void StartSocket() {
        // Starts the same detail load as RequestData.
        if (currentItem != null) {
            loadInfo(currentItem);
        }
    }

    /**
     * 设置当前资讯
     * 
     * @param item
     */
    public final void setCurrentItem(InfoItem item) {
        currentItem = item;
    }

    /**
     * 设置资讯列表
     * 
     * @param items
     */
    public final void setItems(List items) {
        this.items = items;
    }

    public void onStringRequestError(StringRequest request) {
        dialogDismiss();
        // Closes the progress dialog opened by onStringRequestStart and shows a short retry
        // message.
        Toast.makeText(this.getContext(), "请稍候重试", Toast.LENGTH_SHORT).show();
    }

    public void onStringRequestStart(StringRequest request) {
        showInfoProgressDialog(this);
    }

    public void onStringRequestSuccess(StringRequest request) {
        // Any exception, for example from a null currentItem or webView, is caught and ignored,
        // and the page stays as it was.
        try {
            dialogDismiss();
            String html = (String) request.getResult();
            if (html != null) {
                DataParser.init();
                // The content is parsed and then turned from HTML into plain text; htmlEncode
                // below escapes it again so that it shows literally inside the template.
                html = Html.fromHtml(DataParser.parseContent(html)).toString();
                // 拼掉相应的字符串
                html = htmlTemplate.replace("ymTitle", TextUtils.htmlEncode(currentItem.getTitle()))
                        .replace("ymTime", TextUtils.htmlEncode(currentItem.getTime()))

                .replace("ymContent", TextUtils.htmlEncode(html));
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                // WebView.loadData reads its data as URL-style text, so %, #, backslash and ? are
                // percent-escaped. % is replaced first so the escapes added after it are not
                // escaped a second time.
                html = html.replaceAll("%", "%25").replaceAll("#", "%23").replaceAll("\\\\", "%5C")
                        .replaceAll("\\?", "%3f");
                webView.loadData(html, "text/html", "utf-8");

            }
        } catch (Exception e) {
        }

    }
}
