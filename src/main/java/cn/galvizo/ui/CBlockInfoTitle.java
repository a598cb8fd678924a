/*
 * Shows a scrolling list of news titles that is filled in one of two ways. When an InfoItem is
 * set, requestInfo fetches its URL over HTTP. onStringRequestSuccess parses the reply into a
 * TreeMap, caches it in Globals.settingsMap under the item name, and buildContentView renders it.
 * Otherwise WriteData and ReadData exchange a binary socket packet that fills infoList, which
 * SetContentView renders through buildDataList. setBlockParams must run before a socket request,
 * because infoType selects the packet layout (400 is the rolling-message form) and the titles,
 * labels and bars used.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.StockFrameManager;
import cn.galvizo.data.DataParser;
import cn.galvizo.data.Goods;
import cn.galvizo.data.GoodsItem;
import cn.galvizo.model.GoodsItem2;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.InfoItem2;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.InfoListAdapter;
import cn.galvizo.ctrl.PullToRefreshListView;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONException;

public class CBlockInfoTitle extends CBlockGoods {
	protected boolean hasTitleFlag;
	protected InfoItem lastInfo;
	/**
	 * Sent as a byte in the request and compared with the subtype echoed in the reply, so a
	 * mismatch discards the reply.
	 */
	protected byte subType = -1;
	protected String title;
	public CBlockInfoText infoText;
	/**
	 * Selects behaviour: 400 uses the rolling-message packet, 300 hides the title, and 101 and 102
	 * carry no source or summary and hide the subtitle bar.
	 */
	protected short infoType;
	protected boolean needRefresh;
	/**
	 * Row count of the cached list before a page was appended, used to scroll to the first new
	 * row.
	 */
	private int savedPosition;
	/**
	 * Items from the socket reply; stays null when the reply header does not match the request.
	 */
	GoodsItem2[] infoList = null;
	/**
	 * Reset to 0 whenever it reaches the received item count.
	 */
	private int rollIndex = 0;
	private TextView titleView = null;
	ListView listView = null;
	protected boolean showDetail = true;
	protected boolean showTitleBackground = true;
	protected boolean showSubTitleBar = true;

	private InfoListAdapter adapter;
	/**
	 * One list object that is cleared and refilled, because the socket-path adapter is created
	 * only once with it.
	 */
	private ArrayList listData;
	PopupWindow popupWindow;
	InfoItem infoItem;
	/**
	 * Parsed HTTP reply: "title" holds a Vector of InfoItem2, and "isHaveNextPage" holds the
	 * next-page marker.
	 */
	TreeMap dataMap;
	private FrameLayout popupContainer;

	/**
	 * Both constructors attach the shared CacheManager so getKey-based caching works for this
	 * block.
	 */
	public CBlockInfoTitle(Context context) {
		super(context);
		setCache(CacheManager.getInstance());
	}

	public CBlockInfoTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCache(CacheManager.getInstance());
	}

	@Override
	protected final boolean isRightNavEnabled() {
		return false;
	}

	@Override
	protected final boolean isLeftNavEnabled() {
		return false;
	}

	@Override
	protected boolean SetSubTitleBar() {
		return true;
	}

	ViewGroup footerView;

	@Override
	public void InitBlock() {
		// Clears the children before the superclass builds the block. When showSubTitleBar is off
		// (types 101 and 102), it strips out any subtitle bar that was already added.
		removeAllViews();
		super.InitBlock();
		if (showSubTitleBar)
			SetSubTitleBar();

		else {
			CSubTitleBar subTitleBar = (CSubTitleBar) getViewById(R.id.cstock_subtitle);
			if (subTitleBar != null) {
				subTitleBar.removeAllViews();
				removeView(subTitleBar);
			}
		}
		SetContentView();
	}

	private void updateListFooter(boolean showFooter) {
		// Only a pull-to-refresh list gets refresh labels, a refresh listener and a footer; a
		// plain list is left untouched.
		if (listView != null && listView instanceof PullToRefreshListView) {
			TextView tv1 = (TextView) this
					.findViewById(R.id.pull_to_refresh_text);
			TextView tv2 = (TextView) this
					.findViewById(R.id.pull_to_refresh_updated_at);
			if (tv1 != null) {
				tv1.setText("刷新");
				tv2.setText("刷新");
			}
			((PullToRefreshListView) listView)
					.setOnRefreshListener(new TitleDataRefreshListener(this));

			if (showFooter) {
				if (footerView == null) {
					footerView = (ViewGroup) View.inflate(getContext(),
							R.layout.listview_footer, null);
					footerView
							.setOnClickListener(new TitleNextPageClickListener(this));
				}
				// Removing before adding keeps the footer from being attached twice, since this
				// runs on every rebuild.
				listView.removeFooterView(footerView);
				listView.addFooterView(footerView, null, true);
			} else {
				listView.removeFooterView(footerView);
			}
		}

	}

	/**
	 * 用请求到的数据构建列表界面，无数据时输出提示
	 */
	private void buildContentView() {
		removeAllViews();

		if (m_bTitle) {
			titleView = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			titleView.setLayoutParams(params);
			titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			titleView.setText(infoItem.name);
			titleView.setTextSize(Globals.fontSize);
			titleView.setTextColor(Globals.colorYellow);
			if (showTitleBackground)
				titleView.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.tx_newslist_title3));
			addView(titleView);
		}

		// The list view is created once and reused across rebuilds, so scroll state survives a
		// refresh.
		if (listView == null)
			listView = createRefreshListView();
		if (dataMap == null || dataMap.size() == 0 || listView == null) {

			TextView promptView = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Once a reply has been handled or access was refused, an empty list means no data;
			// before that it means the download is still running.
			if (m_bSocketed || m_bOutofTest)
				promptView.setText("抱歉，没有相关资讯信息.");
			else
				promptView.setText("正在下载相关资讯信息...");
			promptView.setLayoutParams(params);
			promptView.setTextColor(Globals.colorWhite);
			promptView.setBackgroundColor(getResources().getColor(
					R.color.goodsgroup_bgd));
			addView(promptView);

		} else {
			// Builds a fresh row list each time, numbering titles from 1, for example "1、"
			// followed by the first title.
			ArrayList listData = new ArrayList();
			Vector info = (Vector) dataMap.get("title");
			for (int i = 0; i < info.size(); i++) {
				if (info.get(i) == null)
					continue;
				InfoItem2 item = (InfoItem2) info.get(i);
				HashMap row = new HashMap();
				row.put("r_row1", (i + 1) + "、" + item.getTitle());
				row.put("r_row2", item.getSummary());
				row.put("r_row3", item.getSource());
				listData.add(row);
			}
			InfoListAdapter adapter = new InfoListAdapter(getContext(),
					listData, showDetail ? new String[] { "r_row1", "r_row2",
							"r_row3" } : new String[] { "r_row1" },
					showDetail ? new int[] { R.id.r_row1, R.id.r_row2,
							R.id.r_row3 } : new int[] { R.id.r_row1 });
			adapter.refresh();
			 
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
			((PullToRefreshListView) listView).onRefreshComplete();
			// A next page exists only when the marker differs from the current URL and does not
			// start with "null". onStringRequestSuccess stores "null" plus the URL when the server
			// sends an empty marker, so that case yields false and hides the footer.
			boolean hasPageFlag = (!infoItem.getUrl().equals((String) dataMap
					.get("isHaveNextPage")) && !((String) dataMap
					.get("isHaveNextPage")).startsWith("null"));
			updateListFooter(hasPageFlag);
			// After a page is appended to the same item, for example 20 old rows plus 20 new ones,
			// the list jumps to savedPosition 20, the first new row. The jump happens only when
			// there are more than 20 rows.
			if (adapter.getCount() > 20
					&& lastInfo != null
					&& (infoItem.name.equals(lastInfo.name))) {
				listView.setSelection(savedPosition);
			}
			listView.setOnItemClickListener(new TitleItemClickListener(this));
			addView(listView);
			if (m_SubTitleBar != null) {

				m_SubTitleBar.setTitleText(infoItem.name);
			}
		}
	}

	private void buildDataList() {
		// Null entries are skipped. The summary and source columns are filled only when showDetail
		// is on, matching the column arrays given to the adapter.
		int count = infoList.length;
		if (listData == null)
			listData = new ArrayList();
		else
			listData.clear();

		for (int i = 0; i < count; i++) {
			if (infoList[i] == null)
				continue;

			HashMap row = new HashMap();
			row.put("r_row1", infoList[i].title);
			if (showDetail) {
				row.put("r_row2", infoList[i].summary);
				row.put("r_row3", infoList[i].source);
			}

			listData.add(row);
		}
	}

	/**
	 * Joins the code of every recent stock, each followed by a comma. For example, codes c1 and c2
	 * give "?q=c1,c2,&modid=1&n=100", and an empty list gives "?q=&modid=1&n=100".
	 */
	private static String buildQueryString() {
		StringBuffer result = new StringBuffer();

		result.append("?q=");

		for (int i = 0; i < Globals.recentStocks.size(); i++) {
			GoodsItem goods = (GoodsItem) Globals.recentStocks.get(i);
			result.append(Goods.getCode(goods) + ",");
		}
		result.append("&modid=1&n=100");
		return result.toString();
	}

	@Override
	public void SetContentView() {
		// Renders the socket-path data in infoList, using the same title and prompt layout as
		// buildContentView.
		removeAllViews();

		if (m_bTitle) {
			titleView = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			titleView.setLayoutParams(params);
			titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			titleView.setText(title);
			titleView.setTextSize(Globals.fontSize);
			titleView.setTextColor(Globals.colorYellow);
			if (showTitleBackground)
				titleView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_newslist_title3));
			addView(titleView);
		}

		if (listView == null)
			listView = createOneListView();

		if (infoList == null || infoList.length == 0 || listView == null) {

			TextView promptView = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (m_bSocketed || m_bOutofTest)
				promptView.setText("抱歉，没有相关资讯信息.");
			else
				promptView.setText("正在下载相关资讯信息...");
			promptView.setLayoutParams(params);
			promptView.setTextColor(Globals.colorWhite);
			promptView.setBackgroundColor(getResources().getColor(
					R.color.goodsgroup_bgd));
			addView(promptView);

		} else {

			buildDataList();
			// The adapter is built once and holds listData, which buildDataList refills in place.
			if (adapter == null) {
				adapter = new InfoListAdapter(getContext(), listData,
						showDetail ? new String[] { "r_row1", "r_row2",
								"r_row3" } : new String[] { "r_row1" },
								showDetail ? new int[] { R.id.r_row1,
										R.id.r_row2, R.id.r_row3 } : new int[] { R.id.r_row1 });
			}
			adapter.refresh();
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new TitleItemClickListener(this));

			addView(listView);

			// Only the rolling types 300 and 400 put a fixed heading on the subtitle bar.
			if (infoType == 300 && m_SubTitleBar != null) {
				m_SubTitleBar.setTitleText("股市直播");
			} else if (infoType == 400 && m_SubTitleBar != null) {
				m_SubTitleBar.setTitleText("实时消息");
			}
		}
	}

	@Override
	public void RequestData() {
		// Shows a progress dialog, then fetches the item over HTTP. For "名家点金", landscape mode or
		// Globals.dataStatus 0 opens the login dialog and closes the progress dialog instead.
		// Without an item, the superclass socket request runs.
		if (this.infoItem != null) {
			showInfoProgressDialog(this);
			if (!infoItem.name.equals("名家点金")) {
				requestInfo(this.infoItem);
			} else {
				if (!Globals.isPortrait || Globals.dataStatus == 0) {
					DialogHelper.showLogin(this,
							R.string.login_notice_title_welcome,
							R.string.login_notice_text,
							R.layout.cstock_login_frame_a, 1);
					if (m_progress != null)
						m_progress.dismiss();
				} else {
					requestInfo(this.infoItem);
				}
			}
		} else
			super.RequestData();
	}

	@Override
	public void StartSocket() {

		if (this.infoItem != null) {
			requestInfo(this.infoItem);
		} else {
			super.StartSocket();
		}
	}

	@Override
	public boolean OnReSume(CBlock block) {
		// Adopts the state of a previous block of this same class when the superclass accepts it.
		// If that block's popup was open, the popup and its container are torn down and infoText
		// is shown again as a dialog. Returns false for any other block type.
		if (block instanceof CBlockInfoTitle) {
			if (super.OnReSume(block)) {
				setBlockParams(block.m_blockBack, ((CBlockInfoTitle) block).title,
						((CBlockInfoTitle) block).infoType);
				this.subType = ((CBlockInfoTitle) block).subType;
				this.infoList = ((CBlockInfoTitle) block).infoList;
				this.title = ((CBlockInfoTitle) block).title;
				if (((CBlockInfoTitle) block).infoText != null) {
					infoText = ((CBlockInfoTitle) block).infoText;
				}
				if (((CBlockInfoTitle) block).popupWindow != null) {
					this.popupWindow = ((CBlockInfoTitle) block).popupWindow;
				}
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					if (((CBlockInfoTitle) block).popupContainer != null) {
						((CBlockInfoTitle) block).popupContainer.removeAllViews();
						((CBlockInfoTitle) block).popupContainer=null;
					}
					
					popupWindow=null;
					DialogHelper.showDialog(infoText);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void ReSetTitle() {
		// Uses the goods alias when one exists, otherwise the formatter text. It shows
		// "name-text", or falls back to the block title when the goods id is not positive or the
		// goods has neither a name nor an alias.
		if (m_goods != null) {
			TitleFormatter tf = new TitleFormatter(m_paint);
			tf.textSize = 0;
			tf.goodsId = m_goods.id;
			tf.basePrice = m_goods.type;
			tf.fieldId = -2;
			tf.value = m_goods.id;

			String str = tf.getText();

			if (m_goods.hasAlias())
				str = m_goods.alias;
			boolean isGoodName = (m_goods.name != null && m_goods.name.length() > 0)
					|| (m_goods.alias != null && m_goods.alias.length() > 0);
			if (m_goods == null || m_goods.id == 0 || m_goods.id <= 0
					|| !isGoodName) {
				SetTitleView(title);
			} else
				SetTitleView(m_goods.name == null ? str : m_goods.name + "-" + str);
		}
	}

	/* --------------------- 下述代码为与发送数据相关之处理函数 ---------------------- */
	/**
	 * 发送查询请求包参数
	 */
	@Override
	public void WriteData(DataOutputStream os) {
		try {

			// Field order must match what ReadData parses back. Type 400 sends the sequence
			// number, page size and online days. Other types send type, subtype, goods id and half
			// the page size, for example 20 lines becomes 10.
			if (infoType == 400) {
				os.writeInt(StockFrameManager.sequenceNumber);
				os.writeByte((byte) m_nLinesPerPage);
				os.writeInt(m_nOnlineDays);
			} else {
				// Cleared before each request so that a previous refusal does not keep the "no
				// info" prompt showing.
				m_bOutofTest = false;
				os.writeShort(infoType);
				os.writeByte(subType);
				os.writeInt(m_goods.id);
				os.writeByte((byte) (m_nLinesPerPage / 2));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用HTTP把所有新闻标题进行请求
	 * 
	 * @param infoItem
	 */
	private void requestInfo(InfoItem infoItem) {
		if (infoItem != null) {
			// Any cached map for this item is shown at once, then refreshed by the HTTP reply.
			dataMap = ((TreeMap) Globals.settingsMap
					.get(infoItem.name));
			if (dataMap != null) {
				buildContentView();
			}
			StringRequest request = new StringRequest();
			String url = infoItem.getUrl();
			if ("自选".equals(infoItem.name)) {
				url = url + buildQueryString();
			}
			request.setUrl(url);

			// The callback is given by method name, so onStringRequestSuccess must keep that name.
			request.setSuccessCallback(this, "onStringRequestSuccess");
			request.prepare();
			RequestQueue.getInstance().add(
					request);
		}
	}

	@Override
	public void onStringRequestSuccess(StringRequest request) {
		if (request != null) {
			try {
				dialogDismiss();
				DataParser.getInstance();

				TreeMap map = DataParser.parse((String) request
						.getResult());
				TreeMap dm = (TreeMap) Globals.settingsMap
						.get(infoItem.name);

				// The same item fetched with a different URL state (another page) is merged: the
				// new titles are combined with the cached ones by updateVector. Any other reply
				// replaces the cache.
				if (dm != null && (lastInfo != null)
						&& (infoItem.name.equals(lastInfo.name))
						&& !infoItem.toString().equals(lastInfo.toString())) {
					Vector oldInfo = (Vector) dm.get("title");
					Vector info = (Vector) map.get("title");
					map.get("isHaveNextPage");
					dm.get("isHaveNextPage");

					// Recorded before merging, so it equals the index of the first appended row.
					savedPosition = oldInfo.size();
					dm.put("title", updateVector(oldInfo, info));
					String isNextPage = ((String) map.get("isHaveNextPage"));
					// An empty marker is stored as "null" plus the URL, so buildContentView reads
					// it as no further page.
					dm.put("isHaveNextPage", isNextPage.length() == 0 ? "null"
							+ infoItem.getUrl() : isNextPage);
					dataMap = dm;
				} else
					dataMap = map;

				Globals.settingsMap.put(infoItem.name,
						dataMap);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The view is rebuilt even after a JSON error, showing whatever dataMap already holds.
			buildContentView();
		}
	}

	/* --------------------- 下述代码为与接收数据相关之处理函数 ---------------------- */
	/**
	 * 读取数据包的处理
	 * 
	 * @param is
	 * @param thrRequest
	 */
	@Override
	public boolean ReadData(DataInputStream is, SocketRequestThread thrRequest) {
		try {
			if (infoType == 400) {
				short type = is.readShort();
				int flag = is.readByte();
				// Bit 0 of the flag means a message list follows; without it, the current roll
				// contents are kept.
				if ((flag & 0x0001) != 0) {

					m_vRollInfo.removeAllElements();

					// 解析消息的序列号
					int sequenceNumber = is.readInt();
					// A new sequence number is saved globally, and Globals.showVolume is set.
					if (StockFrameManager.sequenceNumber != sequenceNumber) {
						StockFrameManager.sequenceNumber = sequenceNumber;
						Globals.showVolume = true;
					}

					int nCount = is.readShort();
					for (int i = 0; i < nCount; i++) {
						long date = is.readLong();
						int goodsCode = is.readInt();
						String title = Globals.readString(is);
						String remarkStr = Globals.readString(is);
						String shortTitle = Globals.readString(is);

						title = title.trim();

						GoodsItem2 item = new GoodsItem2(type, 0, date,
								goodsCode, title, shortTitle + "...");
						item.source = remarkStr;
						m_vRollInfo.addElement(item);
					}

					// The Vector is copied into infoList only when messages arrived, so an empty
					// reply leaves the old list in place.
					if (nCount > 0)
						setInfoList(m_vRollInfo);
					m_nInfoStart = 0;
					m_nYOffset = 0;
					m_iRollCurrentIndex = 0;
				}
			}

			else {
				short type;
				byte subtype;
				int goodsCode;
				infoList = null;
				type = is.readShort();
				subtype = is.readByte();
				goodsCode = is.readInt();
				// The reply is used only if it echoes the type, subtype and goods id that
				// WriteData sent. Otherwise infoList stays null.
				if (infoType == type && subType == subtype
						&& m_goods.id == goodsCode) {
					int flag = is.readByte();
					if ((flag & 0x80) != 0) {
						// 用户未登录或登录用户未在允许使用日期内
						m_bOutofTest = true;

						short days = is.readShort();
						String memo = Globals.readString(is);
						m_strOutofTest = Globals.readString(is);
						m_bSocketed = true;
						thrRequest.finished = true;
						// Returns early and skips the cache save posted at the end.
						m_handler.post(new TitleLoginTipTask(this, days, memo));
						return true;
					}

					int nCount = is.readShort();
					if (nCount > 0)
						m_bSocketed = true;

					infoList = new GoodsItem2[nCount];
					for (int i = 0; i < nCount; i++) {
						// A request for goods id 0 or below covers many goods, so each item
						// carries its own code; otherwise every item shares the requested one.
						int code = goodsCode <= 0 ? is.readInt() : goodsCode;

						long date = is.readLong();
						int collectors = is.readInt();
						String getFrom;
						String remarkStr;
						String title = Globals.readString(is);
						// Types 101 and 102 send no source or summary. For the others, "..." is
						// appended to the summary before trimming.
						if (infoType != 101 && infoType != 102) {
							getFrom = Globals.readString(is);
							remarkStr = Globals.readString(is);
							remarkStr += "...";
						} else {
							getFrom = "";
							remarkStr = "";
						}

						title = title.trim();
						remarkStr = remarkStr.trim();

						infoList[i] = new GoodsItem2(infoType, code, date,
								collectors, title, remarkStr);
						infoList[i].source = getFrom;
					}
					removeEmptyItems();
					if (rollIndex >= nCount)
						rollIndex = 0;
				}

				m_bSocketed = true;
				thrRequest.finished = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Saving to the cache is posted to the UI handler rather than run on the socket thread.
		m_handler.post(new TitleCacheSaveTask(this));

		return true;
	}

	/**
	 * 去除标题为空的资讯
	 */
	private void removeEmptyItems() {
		// Counts the empty titles first and returns without copying when there are none. Otherwise
		// it keeps the rest in order, for example 5 items with 2 empty titles give a 3-item array.
		int count = 0;
		for (GoodsItem2 item : infoList)
			if (item.title.length() == 0)
				count++;

		if (count == 0)
			return;

		GoodsItem2[] array = new GoodsItem2[infoList.length - count];

		int index = 0;
		for (int i = 0; i < infoList.length; i++)
			if (infoList[i].title.length() > 0)
				array[index++] = infoList[i];
		infoList = array;
	}

	/**
	 * 设成员数据
	 * 
	 * @param blockBack
	 * @param title
	 * @param type
	 */
	public final void setBlockParams(CBlock blockBack, String title, short type) {
		// Goods switching is disabled for this block.
		m_blockBack = blockBack;

		m_bCanSetGoods = false;
		this.title = title;
		this.infoType = type;
		if (infoType == 300) {
			m_bTitle = false;
			m_strOK = "选项";
		} else if (infoType == 400) {
			// Rolling messages resume one before the current roll position.
			if (m_iRollCurrentIndex > 0)
				rollIndex = m_iRollCurrentIndex - 1;
			m_strOK = "选项";

			m_bTitle = true;
		} else {

			m_strOK = "内容";
		}
		m_strCancel = "返回";
		// InitBlock later removes the subtitle bar when this flag is off.
		if (type == 101 || type == 102)
			showSubTitleBar = false;
	}

	/**
	 * 设置资讯类型
	 * 
	 * @param infoItem
	 */
	public final void setInfoItem(InfoItem infoItem) {
		 // A non-null item makes RequestData and StartSocket use HTTP instead of the socket.
		 this.infoItem = infoItem;
	}

	/**
	 * Forgets the popup and empties its container, ready for the next one.
	 */
	final void initPopupWindow() {
		if (popupContainer != null) {
			popupContainer.removeAllViews();
			popupContainer = null;
		}
		popupWindow = null;
	}

	/**
	 * 设置资讯内容列表
	 * 
	 * @param infoList
	 */
	public final void setInfoList(Vector infoList) {
		// Copies every element into a new GoodsItem2, so clearing m_vRollInfo in ReadData leaves
		// this list intact.
		this.infoList = null;
		this.infoList = new GoodsItem2[infoList.size()];
		for (int i = 0; i < infoList.size(); i++) {
			GoodsItem2 item = (GoodsItem2) infoList.elementAt(i);
			this.infoList[i] = new GoodsItem2(item.category, item.goodsId, item.date, item.subType,
					item.title, item.summary);
			this.infoList[i].source = item.source;
		}
	}

	@Override
	public int GetMenuItem()
	{
		// Type 101 returns 8; every other type returns 9.
		if (infoType == 101)
			return 8;
		return 9;
	}

	@Override
	public int GetDataLength() {
		// Type 400 returns 9; every other type returns 8.
		if (infoType == 400)
			return 9;
		return 8;
	}

	@Override
	public String getKey() {
		StringBuilder key = null;
		String infoName = "";
		if (infoItem == null)
			infoName = "";
		else
			infoName = infoItem.getUrl();
		key = new StringBuilder(String.valueOf(super.getKey())).append(Math.abs(infoType))
				.append(
						infoName == null ? "" : infoName.replaceAll(
								"[^0-9^a-z^A-Z]", ""));
		return key.toString();
	}

	@Override
	public short GetDataType() {
		// Once a reply has been handled, this returns 0. Before that, it returns the index code
		// for rolling messages (type 400) or for other info.
		if (m_bSocketed)
			return 0;

		if (infoType == 400)
			return Globals.indexCodeE;

		return Globals.indexCodeC;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes an open popup first. Inside a pager, it returns false so the pager handles
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;

				return true;
			} else {
				if (m_blockBack instanceof CBlockPager)
					return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean SetMenuBar() {
		boolean ret;
		ret = super.SetMenuBar();
		// Highlights the info entry on the menu bar.
		if (m_rlInfo != null)
			m_rlInfo.setSelected(true);
		return ret;
	}

}
