/*
 * Shows an information section in two modes, chosen by whether currentItem is set. Without it, the
 * block shows a grid of category cells above a scroll view of titles; the titles come from a
 * binary socket reply that WriteData requests and ReadData parses into itemsByType. With it, the
 * block shows a pull-to-refresh list. RequestData queues a string request for the item's URL, and
 * onStringRequestSuccess replaces or merges dataMap and caches it in Globals.settingsMap under the
 * item name before refreshListData rebuilds the rows. For paging, loadNextPage swaps in an item
 * built from the stored next URL and keeps the old one in previousItem, and a "null" prefix on the
 * stored next URL marks the last page.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.data.DataParser;
import cn.galvizo.model.GoodsItem2;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.InfoItem2;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.PullToRefreshListView;
import cn.galvizo.StockFrameManager;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONException;

/**
 * Overrides the CBlock socket lifecycle (StartSocket, WriteData, ReadData, RequestData); each
 * override checks currentItem to pick between the category-grid mode and the article-list mode.
 */
public class CBlockListInfo extends CBlock {

	/**
	 * Entries pair by index with typeNames, and apart from the trailing 0 they rise in order,
	 * which getNameByCode relies on when it halves the range.
	 */
	protected static short[] typeCodes = { 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 314, 315, 316, 317, 318, 319, 320, 0 };
	protected static String[] typeNames = { "今日要闻", "交易提示", "发行上市", "名家点金", "跑马场", "板块监控", "个股点评", "行业研究", "数据统计", "外围股指", "黄金石油", "基金发行", "基金评级", "理财产品", "资金通报", "新手入门", "中级培训", "高级提升", "功能推荐", "博士答疑", "" };

	protected static int leftPadding = 15;

	/**
	 * Static, so it is shared by every instance; loadGridItems copies it into currentItem, which
	 * carries a chosen category over to a newly created block.
	 */
	static InfoItem currentInfo = null;
	protected byte dataState = -1;

	protected int subType;
	private PullToRefreshListView listView;
	private ViewGroup footerView;
	InfoItem previousItem = null;
	/**
	 * Set to the old title count plus one before a page is merged, so that refreshListData can
	 * scroll to the first new row; for example, 20 titles give 21.
	 */
	private int scrollPosition = -1;
	private GoodsItem2[] itemArray = null;
	/**
	 * Maps each type code read by ReadData to its array of items; SetContentView flattens it in
	 * map order.
	 */
	protected HashMap itemsByType = new HashMap<Integer, GoodsItem2[]>();
	/**
	 * Holds one parsed page: "title" is a Vector of InfoItem2 and "isHaveNextPage" is the next
	 * page's URL string.
	 */
	protected TreeMap dataMap = new TreeMap();
	protected GridView gridView = null;
	protected TableLayout tableLayout = null;
	/**
	 * Row maps for the category grid, each with "item_name" and, in grid mode, an "item_listener".
	 */
	protected ArrayList gridItems = new ArrayList();

	protected ScrollView scrollView = null;
	protected LinearLayout contentLayout = null;
	protected short type;
	protected String titleText;
	/**
	 * Sent by WriteData after the type; setBlockParams sets 2 for type 1 and 3 for type 2.
	 */
	protected int pageCount = 2;

	InfoItem currentItem;
	boolean isLoadingNext;

	public CBlockListInfo(Context context) {
		super(context);
		initViews();
	}

	public CBlockListInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	// Binary search of the code in typeCodes; returns the matching name or "".
	protected static String getNameByCode(short code) {
		// The bounds move to pos rather than pos±1, so the loop is capped at half the table length
		// (10 steps for 21 entries). For example, for 305: pos 10 (311) sets top=10; pos 5 (306)
		// sets top=5; pos 2 (303) sets bottom=2; pos 3 (304) sets bottom=3; pos 4 matches 305.
		int bottom = 0, top = typeCodes.length - 1;
		int pos = (top + bottom) / 2;
		int count = 0;
		while (code != typeCodes[pos]) {
			if (code < typeCodes[pos])
				top = pos;
			else if (code > typeCodes[pos])
				bottom = pos;
			else if (code == typeCodes[pos])
				break;

			pos = (top + bottom) / 2;

			count++;
			if (count > typeCodes.length / 2)
				break;
		}

		if (code == typeCodes[pos])
			return typeNames[pos];
		return "";
	}

	// Opens the article whose title matches the clicked row.
	void openInfoText(View view) {
		// Every row text is built as "n、title" by refreshListData, so only the part after the
		// first 、 is compared; if several titles match, the last one wins.
		InfoItem2 selected = null;
		TextView rowView = (TextView) view.findViewById(R.id.r_row1);
		String rowText;
		if (rowView != null) {
			rowText = rowView.getText().toString();
		} else {
			rowText = null;
		}
		if (dataMap != null) {
			Vector title = (Vector) dataMap.get("title");
			if (title != null && rowText != null) {
				for (InfoItem2 item : (Vector<InfoItem2>) title) {
					if (item.getTitle().equals(rowText.substring(rowText.indexOf("、") + 1))) {
						selected = item;
					}
				}
				if (selected != null) {
					// Opens the article block with the category and the chosen article, and
					// records the current block as its way back.
					CBlockInfoText text = (CBlockInfoText) SwitchBlock(R.layout.cstock_infotext_net, R.id.c_block);
					text.setCategory(currentItem);
					currentInfo = currentItem;
					text.setCurrentInfo(selected);
					text.InitData();
					text.m_blockBack = StockFrameManager.currentBlock;
					AddBlock(text);
					text.setSelection(text.m_rlInfo);
				}
			}
		}
	}

	/**
	 * Also relabels the pull header and installs the reload listener on every call; the footer is
	 * inflated only once and reused.
	 */
	private void setFooterVisible(boolean isVisible) {
		if (listView != null && listView instanceof PullToRefreshListView) {
			TextView pull_to_refresh_text = (TextView) this.findViewById(R.id.pull_to_refresh_text);
			TextView updatedTime = (TextView) this.findViewById(R.id.pull_to_refresh_updated_at);
			if (pull_to_refresh_text != null) {
				pull_to_refresh_text.setText("刷新");
				updatedTime.setText("刷新");
			}
			listView.setOnRefreshListener(new InfoReloadListener(this));

			if (isVisible) {
				if (footerView == null) {
					footerView = (ViewGroup) View.inflate(getContext(), R.layout.listview_footer, null);
					footerView.setOnClickListener(new InfoRefreshClickListener(this));
				}
				// Removing the footer before adding it again keeps repeated calls from stacking a
				// second copy.
				listView.removeFooterView(footerView);
				listView.addFooterView(footerView, null, true);
			} else {
				listView.removeFooterView(footerView);
			}
		}
	}

	/**
	 * Rebuilds the whole adapter from dataMap's titles, numbering the rows from 1; nothing happens
	 * when dataMap is null or empty.
	 */
	private void refreshListData() {
		if (dataMap != null && dataMap.size() > 0) {
			Vector title = (Vector) dataMap.get("title");
			ArrayList menu = new ArrayList();
			for (int i = 0; i < title.size(); i++) {
				if (title.get(i) != null) {
					InfoItem2 item = ((InfoItem2) title.get(i));
					HashMap map = new HashMap();
					map.put("r_row1", (i + 1) + "、" + item.getTitle());
					map.put("r_row2", item.getSource());
					map.put("r_row3", item.getTime());

					menu.add(map);
				}
			}
			String s[] = new String[] { "r_row1", "r_row2", "r_row3" };
			int resId[] = new int[] { R.id.r_row1, R.id.r_row2, R.id.r_row3 };
			InfoTitleAdapter adapter = new InfoTitleAdapter(CBlockListInfo.this, getContext(), menu, s, resId);
			adapter.setLeftGravity();
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
			listView.onRefreshComplete();

			String isHaveNextPage = (String) dataMap.get("isHaveNextPage");

			// Row 1 is the default. The view jumps to scrollPosition only when a merged page left
			// more than 20 rows and the next URL ends in a positive number before its extension
			// (for example "/3.htm" gives 3); the position is then reset to 0.
			listView.setSelection(1);
			if (scrollPosition > 20 && isHaveNextPage != null && isHaveNextPage.contains("/") && isHaveNextPage.contains(".")) {
				int info;
				String s1 = isHaveNextPage.substring(isHaveNextPage.lastIndexOf("/") + 1, isHaveNextPage.lastIndexOf("."));
				try {
					info = Integer.valueOf(s1);

					if (info > 0) {
						listView.setSelection(scrollPosition);
						scrollPosition = 0;
					}
				} catch (Exception e) {
				}

			}

			// The footer is hidden when the next URL equals the current page's URL, is empty, or
			// carries the "null" last-page prefix.
			if (currentItem.getUrl().equals(isHaveNextPage) || isHaveNextPage.length() == 0 || isHaveNextPage.startsWith("null")) {
				setFooterVisible(false);
			} else {
				setFooterVisible(true);
			}
			listView.setOnItemClickListener(new InfoItemClickListener(this));
		}
	}

	/**
	 * Matches the four bytes WriteData writes: two shorts, type and pageCount.
	 */
	public int GetDataLength() {
		return 4;
	}

	/**
	 * Returns 0 once a socket reply has been read into this block, and Globals.indexCodeF
	 * otherwise.
	 */
	public short GetDataType() {
		if (m_bSocketed)
			return 0;

		return Globals.indexCodeF;
	}

	/**
	 * Starts the rolling message text and, in list mode only, rebuilds the grid and list from the
	 * data already held.
	 */
	public void InitBlock() {
		super.InitBlock();

		m_scrollview = (CScrollTextView) this.getViewById(R.id.c_scroll);
		if (m_scrollview != null) {
			m_scrollview.setText(m_strRollDefault);
			m_scrollview.setTextSize(Globals.fontSize);
			m_scrollview.setWindowManager(((Activity) this.getContext()).getWindowManager());
			m_scrollview.startScroll();
			m_scrollview.setFocusable(false);
		}

		if (currentItem != null)
			loadGridItems();
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		// Refreshes currentItem and the shared currentInfo from the config store after the base
		// teardown.
		ReSetData();
	}

	/**
	 * Only another CBlockListInfo is accepted. The block copies its subType and rebuilds four
	 * subtitle tabs, with 4 visible when the orientation is 1 and 5 otherwise. It then clicks the
	 * tab whose drawable id equals subType so that the tab's content loads.
	 */
	public boolean OnReSume(CBlock block) {
		boolean bAccept = false;

		if (block instanceof CBlockListInfo) {
			bAccept = super.OnReSume(block);

			if (bAccept) {
				int type = ((CBlockListInfo) block).subType;
				subType = type;

				CSubTitleBar titlebar = m_SubTitleBar;
				if (titlebar == null) {
					titlebar = (CSubTitleBar) getViewById(R.id.cstock_subtitle);
					m_SubTitleBar = titlebar;
				}

				if (titlebar != null) {
					if (getActivity().getScreenOrientation() == 1) {
						titlebar.setVisibleCount(4);
					} else {
						titlebar.setVisibleCount(5);
					}

					titlebar.clear();

					TextView activeTxtView = null;

					TextView txtViewJpzx = createOneSubTitle("精品资讯");
					txtViewJpzx.setOnClickListener(new FineNewsClickListener(this));

					if (type == R.drawable.jpzx) {
						activeTxtView = txtViewJpzx;
					}
					titlebar.addTitle(txtViewJpzx);

					TextView txtViewGszb = createOneSubTitle("股市直播");
					txtViewGszb.setOnClickListener(new LiveBroadcastClickListener3(this));
					if (type == R.drawable.gszb) {
						activeTxtView = txtViewGszb;
					}
					titlebar.addTitle(txtViewGszb);

					TextView txtViewCpjl = createOneSubTitle("实时消息");
					txtViewCpjl.setOnClickListener(new RollMessageClickListener(this));
					if (type == R.drawable.cpjl) {
						activeTxtView = txtViewCpjl;
					}
					titlebar.addTitle(txtViewCpjl);

					TextView txtViewNbs = createOneSubTitle("培训");
					txtViewNbs.setOnClickListener(new InfoClickListener(this));
					if (type == R.drawable.nbskt) {
						activeTxtView = txtViewNbs;
					}
					titlebar.addTitle(txtViewNbs);

					titlebar.setPadding(0, 1, 0, 1);
					titlebar.refresh();
					if (m_rlInfo != null) {
						m_rlInfo.setSelected(true);
					}
					activeTxtView.performClick();
				}
			}
		}

		return bAccept;
	}

	/**
	 * Searches every config vector for an item with currentItem's name; a match replaces
	 * currentItem with a copy, keeps the old one in previousItem and updates the static
	 * currentInfo. Each config value is cast to a Vector of InfoItem.
	 */
	public void ReSetData() {
		Map configMap = Globals.configStore.getConfigMap();
		if (configMap != null && configMap.size() > 0) {
			Iterator iter = configMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Object val = entry.getValue();
				Vector titleVector = (Vector) val;
				for (Iterator iterator = titleVector.iterator(); iterator.hasNext();) {
					InfoItem item = (InfoItem) iterator.next();
					if (currentItem != null && item.name.equals(currentItem.name)) {
						previousItem = currentItem;
						currentItem = new InfoItem(item);
						currentInfo = currentItem;
					}
				}
			}
		}
	}

	/**
	 * Reads a short type count, then for each type a short code, a short item count and that many
	 * records of an int, a long and two trimmed strings. A repeated code replaces the earlier
	 * array. On any exception the method returns false without marking the block as socketed.
	 */
	public boolean ReadData(DataInputStream in, SocketRequestThread srt) {
		try {
			short foundTypeCnt = in.readShort();
			for (int j = 0; j < foundTypeCnt; j++) {
				short cn = in.readShort();
				short cnt = in.readShort();
				GoodsItem2[] list = new GoodsItem2[cnt];

				for (int i = 0; i < cnt; i++) {
					int setcode = in.readInt();
					long code = in.readLong();

					String title = Globals.readString(in).trim();
					String source = Globals.readString(in).trim();

					list[i] = new GoodsItem2(cn, setcode, code, 0, title, "");
					list[i].source = source;
				}
				itemsByType.put(new Integer(cn), list);
			}

			m_bSocketed = true;
			srt.finished = true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// UI work is posted to the handler rather than done on the socket thread that calls
		// ReadData.
		m_handler.post(new InfoRefreshRunnable(this));
		return true;
	}

	public void RequestData() {
		if (currentItem != null) {
			// Loads the cached page for this name first, so that the reply callback has the
			// earlier titles to merge with.
			dataMap = (TreeMap) Globals.settingsMap.get(currentItem.name);
			String str = currentItem.getUrl();
			if (str != null && str.length() > 0) {
				showInfoProgressDialog(this);

				// Strip the "null" marker that flags the last page
				if (str.startsWith("null")) {
					str = str.substring(4);
				}

				StringRequest strRequest = new StringRequest();
				strRequest.setUrl(str);

				// The reply is delivered to onStringRequestSuccess, named here as the callback.
				strRequest.setSuccessCallback(this, "onStringRequestSuccess");
				RequestQueue.getInstance().add(strRequest);
			} else {
				// With no URL, the list is rebuilt from the config store and the cache without any
				// request.
				ReSetData();
				refreshListData();
			}
		} else {
			// In grid mode the socket request runs only for a positive type; the grid is rebuilt
			// either way.
			if (type > 0) {
				super.RequestData();
			}
			loadGridItems();
		}
	}

	/**
	 * Flattens every type's items into itemArray and adds one underlined TextView per title; each
	 * click listener gets the whole array and its index. If the flattened list is empty, itemArray
	 * keeps its earlier contents.
	 */
	public void SetContentView() {
		if (itemsByType == null || itemsByType.size() == 0)
			return;

		if (contentLayout != null) {
			contentLayout.removeAllViews();
		} else {
			return;
		}

		Iterator iter = itemsByType.keySet().iterator();
		Vector v = new Vector();

		while (iter.hasNext()) {
			Integer typeCode = (Integer) iter.next();
			GoodsItem2[] arr = (GoodsItem2[]) itemsByType.get(typeCode);

			if (arr != null) {
				for (int i = 0; i < arr.length; i++) {
					v.addElement(arr[i]);
				}
			}
		}

		int nCnt = v.size();
		if (nCnt > 0) {
			itemArray = new GoodsItem2[nCnt];
			for (int i = 0; i < nCnt; i++) {
				itemArray[i] = (GoodsItem2) v.elementAt(i);
			}
		}

		if (itemArray != null) {
			int count = itemArray.length;
			for (int i = 0; i < count; i++) {
				GoodsItem2[] nArray = itemArray;

				TextView txtView = new TextView(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.bottomMargin = 5;
				txtView.setLayoutParams(params);
				txtView.setTextSize(Globals.fontSize);
				txtView.setTextColor(Globals.bgColor);

				txtView.setText(Html.fromHtml("<font color=#d96919>■</font>" + "<u style=\"border-bottom:4px solid #000;\">" + nArray[i].title + "</u>"));

				txtView.setOnClickListener(new InfoTextClickListener(this, nArray, i, ""));
				contentLayout.addView(txtView);

			}
		}
		return;
	}

	protected boolean SetMenuBar() {
		boolean b = super.SetMenuBar();

		// Keeps the information tab highlighted after the base menu bar is built.
		if (m_rlInfo != null) {
			m_rlInfo.setSelected(true);
		}

		return b;
	}

	public void StartSocket() {
		// List mode loads over HTTP, so it only reinitialises the block; grid mode opens the
		// socket through CBlock.
		if (currentItem != null) {
			InitBlock();
		} else {
			super.StartSocket();
		}
	}

	public void WriteData(DataOutputStream out) {
		try {
			// The request body is the type followed by pageCount; write failures are only printed.
			out.writeShort(type);
			out.writeShort(pageCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The grid is always added first. If the grid is already inside another CBlock, all of that
	 * parent's children are removed so the grid can be attached here, since a view may have only
	 * one parent. List mode then adds the refresh list, and grid mode adds the title scroll view.
	 */
	protected final void initViews() {
		if (gridView == null) {
			gridView = new GridView(getContext());
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 5;
		params.bottomMargin = 5;
		gridView.setLayoutParams(params);
		gridView.setHorizontalSpacing(-2);
		gridView.setVerticalSpacing(-2);
		if (scrollView == null) {
			scrollView = new ScrollView(getContext());
			LinearLayout.LayoutParams s_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			scrollView.setLayoutParams(s_params);
			scrollView.setPadding(leftPadding, 0, 0, 0);
		}

		if (contentLayout == null) {
			contentLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			contentLayout.setLayoutParams(l_params);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			if (scrollView != null) {
				scrollView.addView(contentLayout);
			}
		}

		if (gridView.getParent() != null && gridView.getParent() instanceof CBlock) {
			((CBlock) gridView.getParent()).removeAllViews();
		}

		this.addView(gridView);

		if (currentItem != null) {
			listView = this.createRefreshListView();
			this.addView(listView);
		} else {
			this.addView(scrollView);
		}
	}

	/**
	 * Switches the block to type 2, which also sets pageCount to 3 and clears the socket data. It
	 * replaces every child with a WebView that loads a fixed training page, with JavaScript and
	 * zoom enabled and a wide viewport above SDK 4.
	 */
	protected final void showTrainingWebView(View v) {
		setBlockParams(m_blockBack, "培训", (short) 2);

		removeAllViews();

		if (v != null && m_SubTitleBar != null) {
			m_SubTitleBar.selectTab(v);
		}
		WebView webView = new WebView(getContext());
		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		webView.loadUrl("http://wap2.stockinfo.example/nbs_android/nbs1_0.htm");
		webView.setWebChromeClient(new InfoWebChromeClient(this));
		webView.setWebViewClient(new InfoWebViewClient2(this, (byte) 0));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setOnLongClickListener(new ConsumeLongClickListener(this));
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT > 4) {
			webView.getSettings().setUseWideViewPort(true);
		}
		this.addView(webView);
	}

	/**
	 * Types other than 1 and 2 keep the previous pageCount; clearing itemsByType keeps titles of
	 * the old type from showing.
	 */
	public final void setBlockParams(CBlock blockBack, String title, short type) {
		this.m_blockBack = blockBack;
		m_bCanSetGoods = false;
		this.titleText = title;
		this.type = type;

		if (this.type == 1) {
			pageCount = 2;
		} else if (this.type == 2) {
			pageCount = 3;
		}
		if (itemsByType != null) {
			itemsByType.clear();
		}

		m_strOK = "更多...";
		m_strCancel = "返回";
	}

	protected final void loadNextPage() {
		// Ends the pull spinner first, so that it stops even when no page follows.
		listView.onRefreshComplete();
		if (dataMap != null) {
			String isHaveNextPage = (String) dataMap.get("isHaveNextPage");
			// A next page needs a URL longer than one character without the "null" last-page
			// prefix. The new item keeps the same name, so onStringRequestSuccess treats the reply
			// as a continuation of the same list.
			if (isHaveNextPage != null && isHaveNextPage.length() > 1 && !isHaveNextPage.startsWith("null")) {
				previousItem = currentItem;
				currentItem = new InfoItem(currentItem.name, isHaveNextPage);
				isLoadingNext = true;
				RequestData();
			} else {
				listView.removeFooterView(footerView);
				Toast.makeText(getContext(), "sorry,已经是第最后一页了。", Toast.LENGTH_SHORT).show();
			}

		}
	}

	protected final void loadGridItems() {
		if (currentItem == null) {
			// In grid mode the 15 names pair by index with idArray. addSpace returns the padded
			// names at index 0 and the ids at index 1, and it is used only when it returns
			// something.
			String[] nameArray = new String[] { "资金通报", "今日要闻", "交易提示", "发行上市", "板块监控", "个股点评", "行业研究", "跑马场", "数据统计", "外围股指", "实时消息", "基金发行", "基金评级", "理财产品", "黄金石油" };
			short[] idArray = new short[] { 315, 301, 302, 303, 306, 307, 308, 305, 309, 310, 400, 312, 313, 314, 311 };
			if (gridView != null && gridItems != null) {
				if (getActivity().getScreenOrientation() == 1) {
					gridView.setNumColumns(4);
					Object[] newArray = addSpace(nameArray, idArray, 4);
					if (newArray != null && newArray.length > 0) {
						nameArray = (String[]) newArray[0];
						idArray = (short[]) newArray[1];
					}
				} else {
					gridView.setNumColumns(5);
					Object[] newArray = addSpace(nameArray, idArray, 5);
					if (newArray != null && newArray.length > 0) {
						nameArray = (String[]) newArray[0];
						idArray = (short[]) newArray[1];
					}
				}

				gridItems.clear();
				for (int i = 0; i < nameArray.length; i++) {
					HashMap map = new HashMap<String, Object>();
					map.put("item_name", nameArray[i]);
					map.put("item_listener", new InfoEventClickListener(CBlockListInfo.this, "", nameArray, i, idArray));
					gridItems.add(map);
				}
				InfoListAdapter listAdapter = new InfoListAdapter(this, getContext());
				gridView.setAdapter(listAdapter);
			}
		} else {
			if (currentInfo != null) {
				// The static currentInfo, set by openInfoText or ReSetData, takes precedence over
				// this instance's currentItem.
				currentItem = currentInfo;
			}
			refreshListData();
			if (Globals.configStore != null) {
				Map configMap = Globals.configStore.getConfigMap();
				if (configMap != null) {
					Vector titleVector = (Vector) configMap.get("listType");
					if (titleVector != null && titleVector.size() > 0) {
						gridItems.clear();

						int numberColumn;

						if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							numberColumn = 4;
						} else {
							numberColumn = 5;
						}

						for (int i = 0; i < titleVector.size(); i++) {
							HashMap map = new HashMap();
							map.put("item_name", (((InfoItem) titleVector.get(i)).name));
							gridItems.add(map);
						}
						// Pad the last row with empty cells
						int lefts = titleVector.size() % numberColumn;
						// For example, 7 types in 4 columns leave 7 % 4 = 3, so one blank cell is
						// added; in 5 columns they leave 2, so three are added.
						if (lefts != 0) {
							for (int i = 0; i < numberColumn - lefts; i++) {
								HashMap map = new HashMap();
								map.put("item_name", "");
								gridItems.add(map);
							}
						}

						InfoListAdapter listAdapter = new InfoListAdapter(this, getContext());
						gridView.setNumColumns(numberColumn);
						gridView.setGravity(Gravity.CENTER);
						gridView.setAdapter(listAdapter);

						gridView.setOnItemClickListener(new InfoListItemClickListener(this, titleVector));
					}
				}
			}
		}
	}

	@Override
	public void onStringRequestSuccess(StringRequest request) {
		// Nothing runs for a null request. A JSONException is only printed, and the list is still
		// rebuilt from whatever dataMap holds.
		if (request != null) {
			try {
				dialogDismiss();

				DataParser m_dataParser = DataParser.getInstance();
				Object result = request.getResult();
				TreeMap map = m_dataParser.parse((String) result);

				// A continuation is recognised when the previous item has the same name; if its
				// string form also matches, the same page came back and simply replaces dataMap.
				if (map != null && previousItem != null && currentItem.name.equals(previousItem.name)) {
					if (!currentItem.toString().equals(previousItem.toString())) {
						// Next page of the same list: append the new titles
						String isHaveNextPage = (String) map.get("isHaveNextPage");

						if (isHaveNextPage.length() == 0) {
							// An empty next URL from the server means this was the last page, so
							// the old next URL is kept behind a "null" prefix.
							isHaveNextPage = "null" + ((String) dataMap.get("isHaveNextPage"));
						} else {
							// The stored next URL only advances when it differs from the page just
							// requested, comparing case-insensitively.
							if (!isHaveNextPage.equalsIgnoreCase(previousItem.getUrl())) {
								dataMap.put("isHaveNextPage", isHaveNextPage);
							}
						}
						Vector v = (Vector) map.get("title");

						Vector title = (Vector) dataMap.get("title");
						// The old title count plus one is recorded before updateVector combines
						// the old and new titles, so that the list can jump to the first new row.
						scrollPosition = title.size() + 1;
						v = updateVector(title, v);
						dataMap.put("title", v);
					} else {
						dataMap = map;
					}
				} else {
					// Otherwise the cache decides. If the cached next URL equals the URL just
					// requested, this reply is that page and is merged into the cached tree. If
					// the cache has no next URL (always the case for a null reply), the cached
					// tree is used as is. A name with no cache entry takes the fresh map.
					if (Globals.settingsMap.containsKey(currentItem.name)) {
						TreeMap tree = (TreeMap) Globals.settingsMap.get(currentItem.name);
						String next_a = null;
						if (map != null && tree != null) {
							next_a = (String) tree.get("isHaveNextPage");
						}
						if (next_a != null) {
							if (currentItem.getUrl().equals(next_a)) {
								Vector titleRequest = (Vector) tree.get("title");
								Vector titleCur = (Vector) map.get("title");
								scrollPosition = titleRequest.size() + 1;
								Vector v = updateVector(titleRequest, titleCur);
								String next_b = (String) map.get("isHaveNextPage");
								if (next_b != null && next_b.length() == 0) {
									next_b = "null" + ((String) tree.get("isHaveNextPage"));
								}
								tree.put("isHaveNextPage", next_b);
								tree.put("title", v);
								dataMap = tree;
							}
						} else {
							dataMap = tree;
						}
					} else {
						dataMap = map;
					}
				}
				// Caching under the item name lets a later RequestData for the same name start
				// from the merged list.
				Globals.settingsMap.put(currentItem.name, dataMap);

				if (isLoadingNext) {
					isLoadingNext = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			refreshListData();
		}
	}

}
