/*
 * Shows a pull-to-refresh list of tips loaded page by page through the shared request queue, with
 * a SpecialTipData pager supplying the request text, parse keys and page size. RequestData,
 * refreshData and reloadData each take the pager's request text and then queue a StringRequest
 * whose start, success and error callbacks are methods of this block. On success the parsed page
 * is merged into pageData, the next page number is worked out, and a message with what 0 goes to
 * the SpecialTipHandler. SetContentView builds the adapter and listeners once, then only notifies
 * the adapter and shows or hides the "more" footer by comparing loaded count with total. OnReSume
 * takes the title, data and pager of an earlier block and drops the adapter, so the next
 * SetContentView builds a new one.
 */
package com.alnozo.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.PullToRefreshListView2;
import cn.galvizo.ctrl.TipListAdapter;
import cn.galvizo.data.SpecialTipData;
import cn.galvizo.data.SpecialTipList;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;
import cn.galvizo.ui.CBlock;

import com.alnozo.stock.R;

import java.util.List;

public class SWSpecialTip extends CBlock {
    /**
     * onStringRequestSuccess sends this handler a message with what 0 after each merge, instead of
     * touching the views in the callback itself.
     */
    protected Handler handler = new SpecialTipHandler(this);

    /**
     * Holds every item loaded so far across pages; its count against its total decides the footer
     * and the next page number.
     */
    protected SpecialTipList pageData = new SpecialTipList(); // 当前页面数据
    protected ListView listView = null; // 视图
    /**
     * setPager can replace this, and OnReSume takes the earlier block's instance.
     */
    protected SpecialTipData pager = new SpecialTipData();
    private TipListAdapter adapter;
    private PullToRefreshListView2 refreshList; // pull to refresh list

    /**
     * Inflated on the first adapter build and reused afterwards.
     */
    private ViewGroup footerView;
    /**
     * Holds the last request queued, so StopSocket can cancel it; each sendRequest replaces it.
     */
    private StringRequest request = null;

    public SWSpecialTip(Context context) {
        super(context);
    }

    public SWSpecialTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 切换到资讯正文页
    static View openInfoWebView(SWSpecialTip tip) {
        return tip.SwitchBlock(R.layout.sywg_infotext_webview, R.id.c_block);
    }

    /**
     * The text is used as the request URL. Null or empty text sends nothing and leaves the request
     * field as it was. The callbacks are named by string, so these three names must match the
     * method names below.
     */
    private void sendRequest(String requestBody) {
        if (requestBody == null || requestBody.length() <= 0) {
            return;
        }

        request = new StringRequest();
        request.setUrl(requestBody);
        request.setSuccessCallback(this, "onStringRequestSuccess");
        request.setStartCallback(this, "onStringRequestStart");
        request.setErrorCallback(this, "onStringRequestError");
        RequestQueue.getInstance().add(request);
    }

    /**
     * 初始化 listView
     */
    private void initListView() {
        setBackgroundColor(Globals.colorWhite);
        ReSetTitle();

        if (listView == null) {
            // 设置pull to refresh
            refreshList = new PullToRefreshListView2(getContext());
            refreshList.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            refreshList.setLabelColor(Globals.colorBlack);
            refreshList.setLabels(
                    getResources().getString(R.string.pull_to_refresh_pull_headerlabel1),
                    getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));
            listView = refreshList.getListView();
            listView.setBackgroundColor(Globals.colorRed);

            // A transparent cache colour hint stops the list from painting a solid colour behind
            // rows while scrolling.
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setBackgroundColor(Globals.colorWhite);

            if (listView != null)
                addView(refreshList);

            // Fills the new list straight away from whatever pageData already holds, such as data
            // taken over in OnReSume.
            SetContentView();
        }
    }

    /**
     * 初始化控件 必须的
     */
    @Override
    public void InitBlock() {
        super.InitBlock();
        initListView();
    }

    /**
     * 重新初始化数据
     */
    @Override
    public void InitBlock(boolean withFrame) {
        super.InitBlock(withFrame);
        initListView();
    }

    /**
     * @param from 需要恢复的 block
     * @return 是否恢复成功
     */
    @Override
    public boolean OnReSume(CBlock from) {
        boolean reusmeFlag = false;
        if (super.OnReSume(from)) {
            // The cast assumes from is an SWSpecialTip. Fields are copied only when the superclass
            // accepts the resume.
            m_strBlockTitle = ((SWSpecialTip) from).m_strBlockTitle;
            pageData = ((SWSpecialTip) from).pageData;
            pager = ((SWSpecialTip) from).pager;
            // A null adapter makes the next SetContentView build a new adapter over the copied
            // list and wire the listeners again.
            adapter = null;
            reusmeFlag = true;
        }
        return reusmeFlag;
    }

    /**
     * 重新设置 title
     */
    @Override
    public void ReSetTitle() {
        SetTitleView(m_strBlockTitle);
    }

    /**
     * 发送请求数据
     */
    @Override
    public void RequestData() {
        // The text is read before prepareRequest and resetPage run, so anything those calls change
        // in the pager does not affect this request.
        String requestText = pager.getRequestText();

        pager.prepareRequest();
        pager.resetPage();
        pager.getPageSize();

        sendRequest(requestText);
    }

    /**
     * 设置LIsView
     */
    @Override
    public void SetContentView() {
        ReSetTitle();
        if (listView == null || pageData == null)
            return;

        if (footerView != null) {
            // Runs only once the footer exists. With all items loaded (for example 20 of 20) it is
            // removed. Otherwise it is removed and added back, which keeps one copy on the list.
            if (pageData.getCount() >= pageData.getTotal())
                listView.removeFooterView(footerView);
            else {
                listView.removeFooterView(footerView);
                listView.addFooterView(footerView, null, true);
            }
        }

        // Null on the first call and after OnReSume. The adapter and the item click listener both
        // get the list returned here.
        if (adapter == null) {
            List stockList = pageData.getList();
            adapter = new TipListAdapter(this.getContext(), stockList);
            adapter.setFontSize(Globals.fontSize);
            listView.setAdapter(adapter);

            if (listView != null) {
                // 设置pull to refresh
                if (refreshList != null)
                    refreshList.setOnRefreshListener(new SpecialTipCallback(this));

                // get footerView
                if (footerView == null) {
                    footerView = (ViewGroup) inflate(getContext(),
                            R.layout.listview_footer, null);
                    ((TextView) footerView.findViewById(R.id.ask_for_more))
                            .setTextColor(Globals.colorBlack);
                    footerView.setOnClickListener(new SpecialTipClickListener(this));
                }
                // Removing first means the footer is never attached twice.
                listView.removeFooterView(footerView);
                listView.addFooterView(footerView, null, true);
            }

            listView.setOnItemClickListener(new SpecialTipItemClickListener(this, stockList));

            listView.setDivider(getResources().getDrawable(
                    R.drawable.listview_divider));
        }

        // Runs on every call, so rows merged since the last call are shown.
        adapter.notifyDataSetChanged();

        // 刷新完毕
        if (refreshList != null) {
            // Ends the pull-to-refresh animation and puts back the default labels once the content
            // is set.
            refreshList.onRefreshComplete();
            refreshList.setLabels(
                    getResources().getString(R.string.pull_to_refresh_pull_headerlabel1),
                    getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));
        }
    }

    // 设置不要提示栏
    @Override
    protected boolean SetSubTitleBar() {
        return false;
    }

    /**
     * Cancels the last queued request and clears the field; the next sendRequest makes a new one.
     */
    @Override
    public void StopSocket() {
        super.StopSocket();

        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * Same steps as refreshData plus clearItems on the pager. pageData is not cleared here, and
     * the reply is merged into it on success.
     */
    protected final void reloadData() {
        String requestText = pager.getRequestText();

        pager.prepareRequest();
        pager.resetPage();
        pager.clearItems();
        pager.getPageSize();

        sendRequest(requestText);
    }

    public final void setPager(SpecialTipData specialTipData) {
        pager = specialTipData;
    }

    /**
     * Same steps as RequestData: the text is taken first, then the pager is reset, then the
     * request is sent.
     */
    protected final void refreshData() {
        String requestText = pager.getRequestText();

        pager.prepareRequest();
        pager.resetPage();
        pager.getPageSize();

        sendRequest(requestText);
    }

    /**
     * When retry is not allowed, it resets the retry count, closes the dialog and refresh
     * animation, and shows a short toast. Otherwise it waits 500 ms on the calling thread, even if
     * interrupted, raises the retry count and queues the same request again.
     */
    public void onStringRequestError(StringRequest request) {
        if (request == null || !request.canRetry()) {
            request.setRetryCount(0);

            dialogDismiss();
            if (refreshList != null)
                refreshList.onRefreshComplete();
            Toast.makeText(getContext(), "请求数据错误！", Toast.LENGTH_SHORT).show();
        }
        else {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {

            }
            request.setRetryCount(request.getRetryCount() + 1);
            RequestQueue.getInstance().add(request);
        }
    }

    public void onStringRequestStart(StringRequest request) {

        // The dialog is shown only for the first attempt, not for retries. Nothing is shown if
        // there is no request info text or no dialog could be made.
        if (request.getRetryCount() == 0) {
            if (m_progress == null) {
                InitProgressDialog();
            }
            if (m_strRequestInfo == null || m_progress == null) {
                return;
            }

            m_progress.setMessage(m_strRequestInfo);
            m_progress.show();
            delayedClose(m_progress);
        }
    }

    @Override
    public void onStringRequestSuccess(StringRequest request) {
        // The local pageData hides the field; this.pageData is the list that builds up. With an
        // empty or missing result the local stays null and is still passed to merge.
        String[] keys = pager.getKeys();
        String resultData = (String) request.getResult();
        SpecialTipList pageData = null;
        if (request != null && resultData != null && !resultData.equals("")) {
            pageData = SpecialTipList.parse(keys, resultData);
        }
        request.setRetryCount(0);

        this.pageData.merge(pageData);
        int currentTotal = this.pageData.getCount();
        // Example: 45 loaded of 100 with page size 20 gives 45/20 = 2 with remainder 5, so the
        // page becomes 3. With 40 loaded it stays 2. If everything is loaded, or the page size is
        // 0 or less, the page is not changed.
        if (currentTotal < this.pageData.getTotal()) {
            int pageCount = pager.getPageSize();
            if (pageCount > 0) {
                int nPage = currentTotal / pageCount;
                if (currentTotal % pager.getPageSize() != 0)
                    nPage += 1;
                pager.setPage(nPage);
            }
        }

        // The view update happens in the handler; the dialog is closed after the message is sent.
        Message temMessage = new Message();
        temMessage.what = 0;
        handler.sendMessage(temMessage);

        dialogDismiss();
    }

}
