/*
 * Loads and shows the numbered news titles of one category (currentInfo), keeping parsed results
 * per category name in Globals.settingsMap so a category seen before is drawn at once while a
 * fresh request is in flight. RequestData and StartSocket both call requestInfo, which shows any
 * cached map and then queues a StringRequest whose start, success and error handlers are looked up
 * by method name. onStringRequestSuccess parses the reply, either replaces the cached map or
 * merges its title vector into it, stores the result back and calls refreshList. refreshList
 * rebuilds the view from cachedData, either as a list of title rows or as a single "no news" text.
 * Nothing is requested until setInfoItem or OnReSume has set currentInfo.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.InfoListAdapter;
import cn.galvizo.data.Goods;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.DataParser;
import cn.galvizo.data.InfoItem2;
import cn.galvizo.data.GoodsItem;
import cn.galvizo.level2.CStock;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.net.cache.RequestParams;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;

import com.alnozo.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONException;

/**
 * Shows the news title list for one InfoItem. Parsed results are kept per category in
 * Globals.settingsMap, so a category that was loaded before shows its old list at once, before the
 * network reply arrives.
 */
public class CBlockInfoTitleZXG extends CBlockGoods {

	/**
	 * Article block handed over from a resumed instance; OnReSume replaces it only when the other
	 * block's value is non-null.
	 */
	public CBlockInfoTextZXG infoBlock;

	private ListView listView = null;// 资讯列表控件
	private TextView emptyView;

	private ArrayList<HashMap<String, Object>> items;// list视图数据
	private InfoListAdapter adapter;// 资讯列表适配器

	/**
	 * Category of the previous load; compared by name with currentInfo to tell a page merge from a
	 * switch of category. In this class it is assigned only in OnReSume.
	 */
	protected InfoItem currentInfoKey;
	InfoItem currentInfo;// 当前的资讯栏目
	TreeMap cachedData;// 当前显示的资讯数据
	/**
	 * Title count before the last merge, used as the scroll target so the first appended row comes
	 * into view: 20 cached plus 20 new titles gives setSelection(20), the 21st row.
	 */
	private int previousCount;// 上次请求后list长度

	public CBlockInfoTitleZXG(Context context) {
		super(context);
		setCache(CacheManager.getInstance());
	}

	public CBlockInfoTitleZXG(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCache(CacheManager.getInstance());
	}

	/**
	 * 发送资讯请求
	 * 
	 * @param ik
	 *            InfoItem 资讯栏目
	 * 
	 */
	private void requestInfo(InfoItem ik) {
		if (ik == null)
			return;
		// Cache key is the category name; a hit is drawn immediately, before the reply arrives.
		cachedData = (TreeMap) Globals.settingsMap.get(ik.name);
		if (cachedData != null) {
			refreshList();
		}
		String urlstr = ik.getUrl();
		// 判断是否是自选新闻，如果是则加参数
		if ("自选".equals(ik.name)) {
			urlstr += buildQuery();
		}

		StringRequest request = new StringRequest();
		request.setUrl(urlstr);
		RequestParams param;
		if (getContext() instanceof CStock) {
			param = new RequestParams(getContext(), "info",
					CStock.isSdCardMounted());
		} else {
			param = new RequestParams(getContext(), "info");
		}
		request.setParams(param);
		request.setRequestType(252);
		// 回调方法按名称指定
		request.setSuccessCallback(this, "onStringRequestSuccess");
		request.setStartCallback(this, "onStringRequestStart");
		request.setErrorCallback(this, "onStringRequestError");
		RequestQueue.getInstance().add(request);
	}

	/*
	 * 只支持自选新闻 取得查询字符串
	 */
	private static String buildQuery() {
		StringBuffer s = new StringBuffer();
		s.append("?q=");
		for (int i = 0; i < Globals.recentStocks.size(); i++) {
			GoodsItem stock = (GoodsItem) Globals.recentStocks
					.get(i);
			String code = Goods.getCode(stock);
			s.append(code + ",");
		}
		s.append("&modid=1&n=100");
		return s.toString();
	}

	// 创建listview界面
	private void refreshList() {
		// Clearing first ensures only the list or the empty text is shown, never both or a
		// duplicate.
		this.removeAllViews();
		// A list is drawn only for a non-null map whose "title" vector has at least one entry;
		// anything else falls through to the empty text.
		if (cachedData != null
				&& ((Vector) cachedData.get("title")).size() > 0) {
			if (listView == null) {
				listView = createOneListView();
				listView.setBackgroundColor(Globals.colorWhite);
			}
			ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
			Vector vlist = (Vector) cachedData.get("title");
			// Null entries are skipped but numbering still uses the vector index, so a null at
			// index 2 yields rows numbered 1, 2, 4.
			for (int i = 0; i < vlist.size(); i++) {
				if (vlist.get(i) == null)
					continue;
				InfoItem2 titlels = (InfoItem2) vlist
						.get(i);
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("r_row1", (i + 1) + "、" + titlels.getTitle());
				item.put("r_row1_color", Globals.colorRed);
				item.put("r_row2", titlels.getSource());
				item.put("r_row2_color", Globals.gridColor);
				item.put("r_row3", titlels.getTime());
				item.put("r_row3_color", Globals.gridColor);
				items.add(item);
			}
			// A fresh adapter is built on each refresh; the adapter field set up in SetContentView
			// is not reused here.
			InfoListAdapter listAdapter = new InfoListAdapter(getContext(), items,
					new String[] { "r_row1", "r_row2", "r_row3" }, new int[] {
							R.id.r_row1, R.id.r_row2, R.id.r_row3 });
			listAdapter.refresh();
			listAdapter.notifyDataSetChanged();
			listView.setAdapter(listAdapter);

			cachedData.get("isHaveNextPage");
			// Scroll position is restored only when more than 20 rows are shown and the category
			// matches currentInfoKey, which is the merge case.
			if (listAdapter.getCount() > 20 && currentInfoKey != null
					&& currentInfo.name.equals(currentInfoKey.name)) {
				listView.setSelection(previousCount);
			}
			listView.setOnItemClickListener(new TitleZxgItemClickListener(this));
			addView(listView);
			if (m_SubTitleBar != null) {
				m_SubTitleBar.setTitleText(currentInfo.name);
			}
		} else {
			emptyView = new TextView(getContext());
			emptyView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			emptyView.setText("\u3000没有自选新闻...");// 提示没有自选新闻
			emptyView.setTextSize(17);
			emptyView.setTextColor(Color.BLACK);
			emptyView.setBackgroundColor(Globals.colorWhite);
			this.addView(emptyView);
		}
	}

	@Override
	public void InitBlock() {
		this.removeAllViews();
		super.InitBlock();
		SetContentView();
	}

	@Override
	public boolean OnReSume(CBlock block) {
		if (block instanceof CBlockInfoTitleZXG) {
			if (super.OnReSume(block)) {
				currentInfo = ((CBlockInfoTitleZXG) block).currentInfo;
				currentInfoKey = ((CBlockInfoTitleZXG) block).currentInfoKey;
				if (((CBlockInfoTitleZXG) block).infoBlock != null) {
					infoBlock = ((CBlockInfoTitleZXG) block).infoBlock;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void RequestData() {
		if (currentInfo != null) {
			requestInfo(currentInfo);
		}
	}

	/**
	 * 设置资讯显示的listview
	 */
	@Override
	public void SetContentView() {
		// Binds the field adapter over the items field, which is separate from the local list
		// built in refreshList.
		removeAllViews();
		if (listView == null) {
			listView = createOneListView();
		}
		if (adapter == null)
			adapter = new InfoListAdapter(getContext(), items, new String[] {
					"r_row1", "r_row2", "r_row3" }, new int[] { R.id.r_row1,
					R.id.r_row2, R.id.r_row3 });
		adapter.refresh();
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TitleZxgItemClickListener(this));
		addView(listView);
	}

	@Override
	public boolean SetMenuBar() {

		boolean b = super.SetMenuBar();
		// Marks the info entry of the menu bar as selected after the base setup.
		if (m_rlInfo != null)
			m_rlInfo.setSelected(true);
		return b;
	}

	@Override
	public void StartSocket() {
		if (currentInfo != null) {
			requestInfo(currentInfo);
		}
	}

	public final void setInfoItem(InfoItem currentInfo) {
		this.currentInfo = currentInfo;
	}

	public void onStringRequestError(StringRequest r) {
		dialogDismiss();
		Toast.makeText(getContext(), "未请求到数据，请稍候重试", Toast.LENGTH_SHORT)
				.show();
	}

	public void onStringRequestStart(StringRequest r) {
		showInfoProgressDialog(this);
	}

	@Override
	public void onStringRequestSuccess(StringRequest r) {
		if (r != null) {
			try {
				// The progress dialog is dismissed before parsing, so a parse failure does not
				// leave it showing.
				dialogDismiss();
				// 将数据封装成TreeMap
				DataParser.getInstance();
				TreeMap data = DataParser.parse((String) r.getResult());
				// 获得缓存的TreeMap
				TreeMap cached = (TreeMap) Globals.settingsMap
						.get(currentInfo.name);
				if (cached == null || currentInfoKey == null
						|| !currentInfo.name.equals(currentInfoKey.name)) {
					cachedData = data;
				} else {
					// 如果条件都不满足，则认为是刷新上拉分页数据
					if (!currentInfo.toString().equals(
							currentInfoKey.toString())) {
						// 缓存的List
						Vector oldTitle = (Vector) cached.get("title");
						// 新从网络获取的List
						Vector newTitle = (Vector) data.get("title");
						data.get("isHaveNextPage");
						cached.get("isHaveNextPage");
						// Recorded before the merge so refreshList can scroll to the first new
						// row.
						previousCount = oldTitle.size();
						// 合并List数据 从以前页面到现在页面
						// 将合并后的List放入缓存中
						cached.put("title", updateVector(oldTitle, newTitle));
						String isHaveNextPage = (String) data
								.get("isHaveNextPage");
						// An empty next-page marker is stored as "null" followed by the category
						// URL instead of the empty string.
						if (isHaveNextPage.length() != 0) {
							cached.put("isHaveNextPage", isHaveNextPage);
						} else {
							cached.put("isHaveNextPage", "null"
									+ currentInfo.getUrl());
						}
						// 将新获取的List和之前的缓存融合在一起
						cachedData = cached;
					} else {
						cachedData = data;
					}
				}
				// Stored back under the category name so the next requestInfo can draw it
				// immediately. On a JSONException this line is skipped and the cache keeps its old
				// value.
				Globals.settingsMap.put(currentInfo.name, cachedData);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs even when r is null or parsing failed, redrawing whatever cachedData already holds.
		refreshList();
	}
}
