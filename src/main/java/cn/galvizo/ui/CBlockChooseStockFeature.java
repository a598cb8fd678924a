/*
 * Shows a paged stock list under a column-title row, fetching pages with a queued HTTP string
 * request and appending each parsed page to one shared StockPage. initView builds the title row
 * and a pull-to-refresh list once, then SetContentView fills the column titles, wires the adapter,
 * footer and listeners on its first call, and shows or hides the "more" footer by comparing loaded
 * count with total. RequestData and reloadFirstPage ask for page 0, while loadNextPage asks for
 * the page stored in requestParams, which onStringRequestSuccess advances after each append. The
 * request callbacks post what-codes 0, 1 and 2 to the handler. OnReSume takes title, page data and
 * parameters from the previous block so a restored screen keeps its rows.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.RequestArgs;
import cn.galvizo.net.request.queue.RequestQueue;
import cn.galvizo.ctrl.PullToRefreshListView2;
import cn.galvizo.ctrl.StockListAdapter;
import cn.galvizo.model.RequestParams;
import cn.galvizo.model.StockPage;

import com.alnozo.stock.R;

import java.util.List;

public class CBlockChooseStockFeature extends CBlock {

	/**
	 * Receives what-codes from the request callbacks: 0 after a page is appended, 1 when an error
	 * is not retried, 2 when a first attempt starts and request info is set.
	 */
	protected Handler handler = new FeatureMessageHandler(this);
	
	
	/**
	 * Holds every row received so far; each successful response is appended here, and its count
	 * and total drive paging and the footer.
	 */
	protected StockPage stockPage = new StockPage();
	protected ListView listView = null;
	protected LinearLayout titleView = null;
	/**
	 * Supplies URL, type, type name and key, page size, current page and column titles; replaced
	 * by setRequestParams and by OnReSume.
	 */
	protected RequestParams requestParams = new RequestParams();
	
	
	
	/**
	 * Created lazily in SetContentView; its click area is hidden once all rows are loaded.
	 */
	private ViewGroup footerView; //脚部
	private StockListAdapter adapter;
	
	
	PullToRefreshListView2 pullListView;
	
	public CBlockChooseStockFeature(Context context) {
		super(context);
	}

	public CBlockChooseStockFeature(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The null checks make repeated InitBlock calls reuse the title row and list instead of adding
	 * them again; the title row is added before the list.
	 */
	private void initView() {
		this.setBackgroundColor(Globals.colorWhite);
		if (null == titleView) {
			titleView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.cstock_choose_list_title, null);
			this.addView(titleView);
		}
		this.ReSetTitle();

		if (null == listView) {

			pullListView = new PullToRefreshListView2(getContext());
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			pullListView.setLayoutParams(params);
			pullListView.setLabelColor(Globals.colorBlack);
			pullListView.setLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1),
					getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));

			listView = pullListView.getListView();
			listView.setBackgroundColor((Globals.colorRed));
			// A transparent cache color hint keeps the list from drawing a solid color behind rows
			// while scrolling.
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setBackgroundColor(Globals.colorWhite);
			if (null != listView) {
				this.addView(pullListView);
			}

			// Runs only when the list is first built, so adapter and footer wiring happen right
			// after the list exists.
			this.SetContentView();
		}
	}
	
	@Override
	public void InitBlock() {
		super.InitBlock();
		this.initView();
	}
	
	@Override
	public void InitBlock(boolean bGoodsView) {
		super.InitBlock(bGoodsView);
		this.initView();
	}
	
	
	@Override
	public boolean OnReSume(CBlock prevBlock) {
		if (super.OnReSume(prevBlock)) {
			// prevBlock is cast to this class; the fields are copied by reference, so both blocks
			// share the same StockPage and RequestParams objects.
			m_strBlockTitle = ((CBlockChooseStockFeature) prevBlock).m_strBlockTitle;
			stockPage = ((CBlockChooseStockFeature) prevBlock).stockPage;
			requestParams = ((CBlockChooseStockFeature) prevBlock).requestParams;
			return true;
		}
		return false;
	}
	
	
	@Override
	public void ReSetTitle() {
		this.SetTitleView(m_strBlockTitle);
	}
	
	
	@Override
	public void RequestData() {
		String url = requestParams.getUrl();
		int type = requestParams.getType();
		String typeName = requestParams.getTypeName();
		// Always asks for page 0 with the configured page size.
		sendRequest(url, 0, requestParams.getPageSize(), typeName, type);
	}
	

	@Override
	public void SetContentView() {
		this.ReSetTitle();
		if (null != titleView) {
			// With fewer than four titles the fourth column group is hidden; otherwise it shows
			// texts[3] above the page subtitle.
			String texts[] = requestParams == null ? null : requestParams.getColumnTitles();
			if (texts != null) {
				// 初始化内容
				int textslength = texts.length;
				ViewGroup text4 = (ViewGroup) titleView.findViewById(R.id.choose_stock_list_title_column4);
				if (null != text4) {
					if (textslength < 4) {
						// 不显示第4列
						text4.setVisibility(View.GONE);
					} else {
						// 初始化
						TextView tv = (TextView) text4.findViewById(R.id.choose_stock_list_title_column4_one);
						if (null != tv) {
							tv.setTextColor(Globals.colorBlack);
							tv.setTextSize(15);
							tv.setText(texts[3]);
						}
						tv = (TextView) text4.findViewById(R.id.choose_stock_list_title_column4_two);
						if (null != tv) {
							tv.setTextColor(Globals.colorBlack);
							tv.setTextSize(14);

							tv.setText(stockPage.getSubTitle());
						}
					}
				}

				TextView tv1 = (TextView) titleView.findViewById(R.id.choose_stock_list_title_column1);
				if (null != tv1) {
					tv1.setTextColor(Globals.colorBlack);
					tv1.setTextSize(15);
					tv1.setText(texts[0]);
				}

				TextView tv2 = (TextView) titleView.findViewById(R.id.choose_stock_list_title_column2);
				if (null != tv2) {
					tv2.setTextColor(Globals.colorBlack);
					tv2.setTextSize(15);
					tv2.setText(texts[1]);
				}

				TextView tv3 = (TextView) titleView.findViewById(R.id.choose_stock_list_title_column3);
				if (null != tv3) {
					tv3.setTextColor(Globals.colorBlack);
					tv3.setTextSize(15);
					tv3.setText(texts[2]);
				}
			}
		}
		
		if (null == listView || stockPage == null) {
			return;
		}
		if (null != footerView) {
			// For example, count 40 with total 40 hides the "more" click area, while count 20 with
			// total 45 shows it.
			if (stockPage.getCount() >= stockPage.getTotal()) {
				footerView.findViewById(R.id.sywg_list_click).setVisibility(View.GONE);
			} else {
				footerView.findViewById(R.id.sywg_list_click).setVisibility(View.VISIBLE);
			}
		}
		// Adapter, refresh listener, footer and item listener are set up only on the first call;
		// later calls only notify the adapter and end the refresh state.
		if (adapter == null) {
			List lites = stockPage.getList();
			adapter = new StockListAdapter(getContext(), lites);
			listView.setAdapter(adapter);
			// 设置刷新监听事件
			if (null != listView) {
				if (null != pullListView) {
					pullListView.setOnRefreshListener(new FeatureRefreshCallback(this));
				}
				if (null == footerView) {
					footerView = (ViewGroup) View.inflate(this.getContext(), R.layout.listview_footer_new, null);
					TextView text = (TextView) footerView.findViewById(R.id.ask_for_more);
					text.setTextColor(Globals.colorBlack);
					View clickView = footerView.findViewById(R.id.sywg_list_click);
					if (null != clickView) {
						clickView.setOnClickListener(new FeatureClickListener(this));
					}
					TextView bottomView = (TextView) footerView.findViewById(R.id.sywg_list_bottom);
					if (null != bottomView) {
						bottomView.setTextColor(Globals.gridColor);
					}
				}
				// Removing before adding keeps the footer from being attached twice.
				listView.removeFooterView(footerView);
				listView.addFooterView(footerView, null, true);
			}
			// The item listener gets the same list object the adapter was built on.
			listView.setOnItemClickListener(new FeatureItemClickListener(this, lites));
			listView.setDivider(this.getResources().getDrawable(R.drawable.listview_divider));
		}
		adapter.notifyDataSetChanged();
		if (null != pullListView) {
			// Ends the pull-refresh animation and restores the labels after each content update.
			pullListView.onRefreshComplete();
			pullListView.setLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1),
					getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));
		}
	}

	@Override
	protected boolean SetSubTitleBar() {
		return false;
	}
	
	
	
	@Override
	public void StopSocket() {
		super.StopSocket();
		// Cancels only the most recent request, since each sendRequest call overwrites
		// stringRequest.
		if (null != stringRequest) {
			stringRequest.cancel();
			stringRequest = null;
		}
	}
	
	
	
	private StringRequest stringRequest = null;
	
	/**
	 * A null or empty URL sends nothing. The callbacks are bound by method name, so the three
	 * onStringRequest methods must keep their names.
	 */
	private void sendRequest(String url, int page, int pageSize, String typeName, int type) {
		if (url == null || url.length() <= 0) {
			return;
		}

		stringRequest = new StringRequest();
		stringRequest.setUrl(url);
		RequestArgs postParams;
		postParams = new RequestArgs();

		// A negative type means the type is sent by its name string; otherwise the numeric type is
		// sent, and onStringRequestSuccess parses to match.
		if (type < 0) {
			postParams.put("type", typeName);
		} else {
			postParams.put("type", type);
		}

		postParams.put("page", page);
		postParams.put("pageSize", pageSize);
		stringRequest.setArgs(postParams);

		stringRequest.setSuccessCallback(this, "onStringRequestSuccess");
		stringRequest.setStartCallback(this, "onStringRequestStart");
		stringRequest.setErrorCallback(this, "onStringRequestError");
		RequestQueue.getInstance().add(stringRequest);

	}

	protected final void loadNextPage() {

		String url = requestParams.getUrl();
		int type = requestParams.getType();
		String typeName = requestParams.getTypeName();
		// Uses the page that onStringRequestSuccess last stored, the number of pages already
		// loaded.
		sendRequest(url, requestParams.getPage(), requestParams.getPageSize(), typeName, type);
	}

	public final void setRequestParams(RequestParams rp) {
		this.requestParams = rp;
	}

	protected final void reloadFirstPage() {
		String url = requestParams.getUrl();
		int type = requestParams.getType();
		String typeName = requestParams.getTypeName();
		sendRequest(url, 0, requestParams.getPageSize(), typeName, type);
	}

	/**
	 * 服务端出错
	 * 
	 * @param requestHolder
	 */
	public void onStringRequestError(StringRequest requestHolder) {
		// A retryable failure waits 500 ms on the calling thread, raises the retry count and
		// re-queues the same request; otherwise the count is reset and code 1 is posted.
		if (null != requestHolder && requestHolder.canRetry()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			requestHolder.setRetryCount(requestHolder.getRetryCount() + 1);
			RequestQueue.getInstance().add(requestHolder);
		} else {
			requestHolder.setRetryCount(0);
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 启动
	 * 
	 * @param requestHolder
	 */
	public void onStringRequestStart(StringRequest requestHolder) {
		// Only a first attempt (retry count 0) prepares the progress dialog and posts code 2, so
		// retries do not repeat this.
		int ii = requestHolder.getRetryCount();
		if (ii == 0) {
			if (m_progress == null) {
				InitProgressDialog();
			}
			if (m_strRequestInfo != null) {
				Message msg2 = new Message();
				msg2.what = 2;
				handler.sendMessage(msg2);
			}
		}
	}

	/**
	 * 返回
	 * 
	 * @param requestHolder
	 */
	@Override
	public void onStringRequestSuccess(StringRequest requestHolder) {
		int type = requestParams.getType();
		StockPage mt = null;
		// Negative types are parsed with the type key, mirroring how sendRequest sends the type
		// name.
		if (type < 0) {
			mt = StockPage.parseWithKey(requestHolder, requestParams.getTypeKey());
		} else {
			mt = StockPage.parse(requestHolder);
		}
		String requestInfo = "url : " + requestHolder.getUrl() + " params : " + requestHolder.getArgs().toQueryString();
		String resultInfo = "response : " + (String) requestHolder.getResult();

		// Resetting the count makes a re-queued request count as a first attempt again in
		// onStringRequestStart.
		requestHolder.setRetryCount(0);

		this.stockPage.append(mt);
		int iSize = this.stockPage.getCount();
		// Next page is the count divided by page size, rounded up: 40 rows with size 20 gives page
		// 2, the third zero-based page; 45 rows rounds up to 3.
		if (iSize < this.stockPage.getTotal()) {
			int pageSize = requestParams.getPageSize();
			if (pageSize > 0) {
				int pages = iSize / pageSize;
				if (0 != (iSize % requestParams.getPageSize())) {
					pages++;
				}
				// The page advances only while rows remain and the page size is positive.
				requestParams.setPage(pages);
			}
		}
		Message msg1 = new Message();
		msg1.what = 0;
		handler.sendMessage(msg1);
	}

}
