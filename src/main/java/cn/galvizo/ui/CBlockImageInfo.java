/*
 * Shows a list of information items for a goods and fills it from three sources: a cached entry,
 * an HTTP string request for an InfoItem, or a binary socket reply. The HTTP path runs
 * requestInfo, then onStringRequestSuccess, then buildContentViews. Parsed trees are kept per item
 * name in the shared Globals.settingsMap, so a later page is merged into the earlier tree and the
 * whole list is rebuilt. The socket path pairs WriteData with ReadData to fill the rows array,
 * which SetContentView renders. RequestData chooses the source, and blockType 400 selects a
 * separate wire format on both the write and the read side.
 */
package cn.galvizo.ui;

import android.app.Activity;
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
import android.widget.Toast;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.data.DataParser;
import cn.galvizo.data.Goods;
import cn.galvizo.model.GoodsItem2;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.InfoItem2;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.net.cache.RequestParams;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;
import cn.galvizo.cache.entry.InfoCacheEntry;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.InfoListAdapter;
import cn.galvizo.ctrl.PullToRefreshListView;
import cn.galvizo.ctrl.ymScrollImage;
import cn.galvizo.level2.CStock;
import com.alnozo.stock.R;
import com.alnozo.ui.UrlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONException;

public class CBlockImageInfo extends CBlockGoods {
	public CBlockInfoText infoText;
	protected boolean mNextPageEnable;
	InfoItem mInfoItem;
	private TextView titleView = null;
	/**
	 * Index into the current rows; ReadData resets it to 0 when it is at or past the new total.
	 */
	private int rollIndex = 0;
	protected InfoItem oldInfoItem;
	protected byte subType = -1;
	ViewGroup footerView;
	/**
	 * Parsed tree with a "title" vector of InfoItem2 and an "isHaveNextPage" string, also stored
	 * in Globals.settingsMap under the item's name.
	 */
	TreeMap mCachedDataMap;
	protected String titleText;
	/**
	 * Row count of the old tree before a page merge; buildContentViews scrolls to it so the first
	 * appended row comes into view.
	 */
	private int index;
	ListView listView = null;
	public CBlockImageInfo(Context c) {
		super(c);
		// RequestData looks up cached entries through this shared CacheManager instance.
		this.setCache(CacheManager.getInstance());
	}

	public CBlockImageInfo(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.setCache(CacheManager.getInstance());
	}

	/**
	 * Builds new GoodsItem2 objects field by field, so rows holds no element of the vector;
	 * ReadData clears m_vRollInfo and refills it on each new list.
	 */
	private void copyRows(Vector v) {
		if (rows != null) {
			rows = null;
		}
		rows = new GoodsItem2[v.size()];
		for (int i = 0; i < v.size(); i++) {
			GoodsItem2 gi = (GoodsItem2) v.elementAt(i);
			GoodsItem2 gii = new GoodsItem2(gi.category, gi.goodsId, gi.date, gi.subType,
					gi.title, gi.summary);
			gii.name = gi.name;
			rows[i] = gii;
		}
	}

	protected boolean showDetailColumns = true;
	protected short blockType;
	protected boolean showTitle = true;
	protected boolean showSubTitleBar = true;
	GoodsItem2[] rows = null;

	/**
	 * Shows any tree already stored for v.name right away, then queues a fresh request whose
	 * result rebuilds the view again.
	 */
	private void requestInfo(InfoItem v) {
		if (v != null) {
			mCachedDataMap = (TreeMap) Globals.settingsMap.get(v.name);
			if (mCachedDataMap != null) {
				buildContentViews();
			}
			StringRequest stringRequest = new StringRequest();
			String url;
			if (v.getUrl().contains("http://") || v.getUrl().contains("https://")) {
				url = v.getUrl();

				String temp = url.substring(url.indexOf("://") + 3);
				if (temp != null && temp.contains(":")) {
					int index = temp.indexOf("/");
					if (index != -1) {
						temp = temp.substring(index);
						url = UrlConfig.baseUrl + temp;
					}
				}

			} else {
				// A relative item URL is resolved under the fixed "/Info/ywpm/" path of baseUrl.
				url = UrlConfig.baseUrl + "/Info/ywpm/" + v.getUrl();
			}
			stringRequest.setUrl(url);
			if (getContext() instanceof CStock) {
				RequestParams request = new RequestParams(getContext(), "info",
						CStock.isSdCardMounted());
			} else {
				RequestParams request = new RequestParams(getContext(), "info");
			}
			// The callbacks are given as method names, so these strings must match the method
			// names below.
			stringRequest.setSuccessCallback(this, "onStringRequestSuccess");
			stringRequest.setErrorCallback(this, "onStringRequestError");
			stringRequest.setStartCallback(this, "onStringRequestStart");
			RequestQueue.getInstance().add(stringRequest);
		}
	}

	@Override
	public void onStringRequestSuccess(StringRequest request) {
		if (request != null) {
			try {
				String name = this.getClass().getSimpleName();
				dialogDismiss();
				DataParser.init();
				TreeMap map = DataParser.parse((String) request.getResult());

				TreeMap<String, Object> oldTree = (TreeMap<String, Object>) Globals.settingsMap
						.get(mInfoItem.name);
				if (oldTree != null && oldInfoItem != null
						&& mInfoItem.name.equals(oldInfoItem.name)
						&& !mInfoItem.toString().equals(oldInfoItem.toString())) {
					Vector listViewOldInfos = (Vector<InfoItem2>) oldTree
							.get("title");
					Vector listViewNewInfos = (Vector<InfoItem2>) map
							.get("title");

					Object datas = map.get("isHaveNextPage");
					String nextPageEnable = (String) oldTree
							.get("isHaveNextPage");
					// Taken before the merge, so it is the position of the first appended row.
					index = listViewOldInfos.size();
					listViewNewInfos = updateVector(listViewOldInfos,
							listViewNewInfos);
					oldTree.put("title", listViewNewInfos);

					// An empty flag becomes "null" plus the item URL; buildContentViews treats any
					// value starting with "null" as having no next page.
					nextPageEnable = (String) map.get("isHaveNextPage");
					if (nextPageEnable.length() == 0) {
						nextPageEnable = "null" + mInfoItem.getUrl();
					}
					oldTree.put("isHaveNextPage", nextPageEnable);
					mCachedDataMap = oldTree;
				} else {
					mCachedDataMap = map;
				}
				Globals.settingsMap.put(mInfoItem.name, mCachedDataMap);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			buildContentViews();
		}
	}

	public void onStringRequestError(StringRequest request) {
		dialogDismiss();
		// The request failed, so the progress dialog is closed and a short toast is shown instead
		// of new content.
		Toast.makeText(this.getContext(), "未请求到数据，请稍候重试",
				Toast.LENGTH_SHORT).show();
	}

	public void onStringRequestStart(StringRequest request) {
		this.showInfoProgressDialog(this);
	}

	/**
	 * Acts only when the list is a PullToRefreshListView. The refresh listener is attached again
	 * on each call.
	 */
	private void updateListFooter(boolean nextPageEnable) {
		if (listView != null) {
			if (listView instanceof PullToRefreshListView) {
				TextView textView = (TextView) this
						.findViewById(R.id.pull_to_refresh_text);
				TextView timestampView = (TextView) this
						.findViewById(R.id.pull_to_refresh_updated_at);
				if (textView != null && timestampView != null) {
					textView.setText("刷新");
					textView.setTextColor(Globals.gridColor);
					timestampView.setText("刷新");
					timestampView.setTextColor(Globals.gridColor);
				}
				((PullToRefreshListView) listView)
						.setOnRefreshListener(new DataChangeListener(this));
				if (nextPageEnable) {
					// The footer is inflated once and reused. It is removed before it is added, so
					// repeated rebuilds never stack duplicate footers.
					if (footerView == null) {
						footerView = (ViewGroup) View
								.inflate(getContext(),
										R.layout.listview_footer, null);
						TextView askForMore = (TextView) footerView
								.findViewById(R.id.ask_for_more);
						askForMore.setTextColor(Globals.colorBlack);
						footerView
								.setOnClickListener(new NextPageClick(this));
					}
					listView.removeFooterView(footerView);
					listView.addFooterView(footerView, null, true);
				} else {
					listView.removeFooterView(footerView);
				}
			}

		}
	}

	/**
	 * Works in two passes: it counts the rows with empty titles, then copies the others in order
	 * into a smaller array. For titles "a", "", "b", nEmpty is 1 and the result is [a, b]. The
	 * array is left as is when no title is empty. Every row and title must be non-null.
	 */
	private void removeEmptyRows() {
		int nEmpty = 0;
		for (GoodsItem2 row : rows) {
			if (row.title.length() == 0)
				nEmpty++;
		}
		if (nEmpty != 0) {
			GoodsItem2[] rows2 = new GoodsItem2[rows.length - nEmpty];
			int nMove = 0;
			for (int i = 0; i < rows.length; i++)
				if (rows[i].title.length() > 0) {
					rows2[nMove++] = rows[i];
				}
			rows = rows2;
		}
	}

	/**
	 * Rebuilds every child view from mCachedDataMap. The list view itself is kept across rebuilds
	 * and added back after removeAllViews.
	 */
	private void buildContentViews() {
		if (mCachedDataMap != null) {
			this.removeAllViews();
			if (m_bTitle) {
				titleView = new TextView(this.getContext());
				LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				titleView.setLayoutParams(p1);
				titleView.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
				titleView.setText(mInfoItem.name);
				titleView.setTextSize(Globals.fontSize);
				titleView.setTextColor(Globals.colorYellow);
				if (showTitle) {
					titleView.setBackgroundDrawable(this.getResources()
							.getDrawable(R.drawable.tx_newslist_title3));
				}
				this.addView(titleView);
			}
			// 返回的数据结构
			TreeMap tree2 = mCachedDataMap;
			// 定义存储话题标题信息的vector
			Vector listViewTitleInfos = null;
			// 头部图片列表
			Vector<InfoItem2> headImageUrls = new Vector<InfoItem2>();
			int i = 1;
			// numbering only counts the rows shown in the list, not the header images
			int rowNumber = 1;
			listViewTitleInfos = (Vector) tree2.get("title");
			ArrayList listViewData = new ArrayList();
			for (i = 0; i < listViewTitleInfos.size(); i++) {
				if (listViewTitleInfos.get(i) != null) {
					InfoItem2 infoItem2 = (InfoItem2) listViewTitleInfos.get(i);
					// The first four items that have an image URL go to the header carousel, and
					// every other item becomes a numbered row. For [img, text, img, text], the
					// header gets two items and the rows are "1、…" and "2、…". A fifth image item
					// is listed as a row.
					if (infoItem2.getImageUrl() != null && infoItem2.getImageUrl().length() > 0
							&& headImageUrls.size() < 4) {
						headImageUrls.add((InfoItem2) listViewTitleInfos.get(i));
					} else {
						HashMap map = new HashMap();
						map.put("r_row1", rowNumber+"、"+infoItem2.getTitle());
						map.put("r_row1_color", Globals.colorRed);
						map.put("r_row2", infoItem2.getSource());
						map.put("r_row2_color", Globals.gridColor);
						map.put("r_row3", infoItem2
								.getTime());
						map.put("r_row3_color", Globals.gridColor);
						map.put("headImage", new Boolean(false));
						listViewData.add(map);
						rowNumber++;
					}
				}
			}

			if (listView == null) {
				listView = this.createRefreshListView();
				listView.setBackgroundColor(Globals.colorWhite);
				if (listView instanceof PullToRefreshListView) {
					((PullToRefreshListView) listView)
							.setRefreshTextColor(Globals.colorBlack);

				}

				// The header is added only when the list is first created, so later responses do
				// not add more carousels.
				if (headImageUrls.size() > 0) {
					// 头部轮播图
					ymScrollImage scrollImage = (ymScrollImage) ((Activity) this
							.getContext()).getLayoutInflater().inflate(
							R.layout.cstock_scrollimage, null);
					scrollImage.setImageItems(headImageUrls);
					scrollImage.setInfoItem(mInfoItem);
					listView.addHeaderView(scrollImage);
				}
			}

			if (tree2 == null || tree2.size() == 0 || listView == null) {
				TextView textView = new TextView(this.getContext());
				LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				if (this.m_bSocketed || this.m_bOutofTest) {
					textView.setText("抱歉，没有相关资讯信息.");
				} else {
					textView.setText("正在下载相关资讯信息...");
				}
				textView.setLayoutParams(p1);
				textView.setTextColor(Globals.gridColor);
				textView.setBackgroundColor(Globals.colorWhite);
				this.addView(textView);
			} else {
				InfoListAdapter adapter = new InfoListAdapter(this.getContext(),
						listViewData, this.showDetailColumns ? new String[] {
								"r_row1", "r_row2", "r_row3" } : new String[] {
								"r_row1" }, this.showDetailColumns ? new int[] {
								R.id.r_row1, R.id.r_row2, R.id.r_row3 }
								: new int[] { R.id.r_row1 });
				adapter.refresh();
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				((PullToRefreshListView) listView).onRefreshComplete();
				String pageInfoItem = (String) tree2.get("isHaveNextPage");
				// No footer is shown when the flag equals the item's own URL or starts with
				// "null"; any other value offers a next page.
				if (mInfoItem.getUrl().equals(pageInfoItem)
						|| pageInfoItem.startsWith("null")) {
					updateListFooter(false);
				} else {
					updateListFooter(true);
				}
				// 定位位置
				if (adapter.getCount() > 20 && oldInfoItem != null
						&& mInfoItem.name.equals(oldInfoItem.name)) {
					listView.setSelection(index);
				}
				listView.setOnItemClickListener(new ListItemClickListener(this));
				this.addView(listView);
				if (m_SubTitleBar != null) {
					m_SubTitleBar.setTitleText(mInfoItem.name);
				}
			}
		}
	}

	@Override
	public void InitBlock() {
		this.removeAllViews();
		super.InitBlock();
		if (showSubTitleBar) {
			SetSubTitleBar();
		} else {
			CSubTitleBar v = (CSubTitleBar) getViewById(R.id.cstock_subtitle);
			if (v != null) {
				v.removeAllViews();
				this.removeView(v);
			}
		}
		SetContentView();
	}

	@Override
	public boolean OnReSume(CBlock indexBlock) {
		if (!(indexBlock instanceof CBlockImageInfo))
			return false;
		if (!super.OnReSume(indexBlock))
			return false;
		CBlock blockBack = indexBlock.m_blockBack;
		String title = ((CBlockImageInfo) indexBlock).titleText;
		short blockType = ((CBlockImageInfo) indexBlock).blockType;
		m_blockBack = blockBack;
		m_bCanSetGoods = false;
		this.titleText = title;
		this.blockType = blockType;
		if (this.blockType == 300) {
			m_bTitle = false;
			m_strOK = "选项";
		} else if (this.blockType == 400) {
			if (this.m_iRollCurrentIndex > 0)
				this.rollIndex = this.m_iRollCurrentIndex - 1;
			m_strOK = "选项";
			m_bTitle = true;
		} else {
			m_strOK = "内容";
		}
		m_strCancel = "返回";
		if (blockType == 101 || blockType == 102) {
			this.showSubTitleBar = false;
		}
		this.subType = ((CBlockImageInfo) indexBlock).subType;
		this.rows = ((CBlockImageInfo) indexBlock).rows;
		this.titleText = ((CBlockImageInfo) indexBlock).titleText;
		if (((CBlockImageInfo) indexBlock).infoText != null) {
			infoText = ((CBlockImageInfo) indexBlock).infoText;
		}
		if (((CBlockImageInfo) indexBlock).popupWindow != null) {
			popupWindow = ((CBlockImageInfo) indexBlock).popupWindow;
		}
		// A popup still open on the earlier block is closed and its container emptied, then
		// infoText is shown again as a dialog.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			if (((CBlockImageInfo) indexBlock).popupContainer != null) {
				((CBlockImageInfo) indexBlock).popupContainer.removeAllViews();
			}
			((CBlockImageInfo) indexBlock).popupContainer = null;
			popupWindow = null;
			DialogHelper.showDialog(infoText);
		}
		return true;
	}

	@Override
	protected boolean SetSubTitleBar() {
		return true;
	}

	@Override
	public boolean SetMenuBar() {
		boolean result = super.SetMenuBar();
		if (m_rlInfo != null) {
			// Marks the info entry of the menu bar as the selected one.
			m_rlInfo.setSelected(true);
		}
		return result;
	}

	@Override
	public void ReSetTitle() {
		if (m_goods == null)
			return;
		TitleFormatter tf = new TitleFormatter(m_paint);
		tf.textSize = 0;
		tf.goodsId = m_goods.id;
		tf.basePrice = m_goods.id;
		tf.fieldId = -2;
		tf.value = m_goods.id;

		String value = tf.getText();
		if (m_goods.isIndex())
			value = m_goods.alias;

		boolean bHasUsefulTitle = false;
		if (m_goods.name != null && m_goods.name.length() > 0)
			bHasUsefulTitle = true;
		else if (m_goods.alias != null && m_goods.alias.length() > 0)
			bHasUsefulTitle = true;
		if (m_goods == null || m_goods.id <= 0 || !bHasUsefulTitle)
			SetTitleView(this.titleText);
		else
			SetTitleView(m_goods.name + "-" + value);
	}

	/**
	 * Cleared and refilled in place rather than replaced; this same list object is the one the
	 * adapter is created with in SetContentView.
	 */
	private ArrayList adapterData;
	private InfoListAdapter adapter;

	/**
	 * Null rows are skipped. Without detail columns only r_row1 is filled, which matches the
	 * single column the adapter binds. rows must be non-null.
	 */
	private void buildAdapterData() {
		int length = rows.length;
		if (adapterData == null) {
			adapterData = new ArrayList();
		} else {
			adapterData.clear();
		}
		for (int i = 0; i < length; i++) {
			if (rows[i] != null) {
				HashMap map = new HashMap();
				map.put("r_row1", rows[i].title);
				if (this.showDetailColumns) {
					map.put("r_row2", rows[i].summary);
					map.put("r_row3", rows[i].name);
				}
				adapterData.add(map);
			}
		}
	}

	@Override
	public void RequestData() {
		boolean cached = false;
		Cache cache = this.getCache();
		if (cache != null) {// if cache is defined
			Object cachedObject = cache.get(getKey(),
					CachePolicy.getDefault());
			InfoCacheEntry entry = null;
			if (cachedObject != null && cachedObject instanceof InfoCacheEntry) {
				entry = (InfoCacheEntry) cachedObject;
			}
			if (entry != null) {
				Goods entryGoods = entry.getGoods();
				if (entryGoods != null && entryGoods.id == this.m_goods.id
						&& (this.blockType == entry.getType() || mInfoItem
								.matches(entry.getInfoId())))
					cached = true;
				else
					this.m_bSocketed = false;
				if (cached == true) {
					rows = entry.getItems();
					this.ReSetTitle();
					// Empty cached rows drop the adapter, and m_bSocketed is set so the empty view
					// shows the no-data text, not the downloading text.
					if (rows == null || rows.length == 0) {
						adapterData = null;
						adapter = null;
						this.m_bSocketed = true;
						SetContentView();
					} else {
						// An existing adapter gets its data rebuilt and a change notice instead of
						// a full view rebuild.
						if (adapter == null) {
							this.m_bSocketed = true;
							SetContentView();
						} else {
							buildAdapterData();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}

		}
		// On a miss, an InfoItem goes over HTTP. An item named 名家 instead opens the login dialog
		// when the device is not in portrait or dataStatus is 0. Without an InfoItem, the
		// superclass handles the request.
		if (cached == false) {
			if (mInfoItem != null) {
				if (!mInfoItem.name.equals("名家")) {
					requestInfo(mInfoItem);
				} else if (Globals.isPortrait == false
						|| Globals.dataStatus == 0) {
					DialogHelper.showLogin(this, R.string.login_notice_title_welcome, R.string.login_notice_text, R.layout.cstock_login_frame_a, 1);
					if (m_progress != null)
						m_progress.dismiss();
				} else {
					requestInfo(mInfoItem);
				}
			} else {
				super.RequestData();
			}
		}
	}

	PopupWindow popupWindow;

	@Override
	public void SetContentView() {

		this.removeAllViews();
		if (m_bTitle) {
			titleView = new TextView(this.getContext());
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			titleView.setLayoutParams(p1);
			titleView.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			titleView.setText(titleText);
			titleView.setTextSize(Globals.fontSize);
			titleView.setTextColor(Globals.colorYellow);
			if (showTitle) {
				titleView.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.tx_newslist_title3));
			}
			this.addView(titleView);
		}
		if (listView == null) {
			listView = createOneListView();
		}

		if (rows == null || rows.length == 0 || listView == null) {
			TextView textView = new TextView(this.getContext());
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// m_bSocketed or m_bOutofTest means a reply has arrived, so the empty text states that
			// there is no data instead of showing download progress.
			if (this.m_bSocketed || this.m_bOutofTest) {
				textView.setText("抱歉，没有相关资讯信息.");
			} else {
				textView.setText("正在下载相关资讯信息...");
			}
			textView.setLayoutParams(p1);
			textView.setTextColor(Globals.gridColor);
			textView.setBackgroundColor(Globals.colorWhite);
			this.addView(textView);
		} else {
			buildAdapterData();
			if (adapter == null) {
				adapter = new InfoListAdapter(this.getContext(), adapterData,
						this.showDetailColumns ? new String[] { "r_row1",
								"r_row2", "r_row3" } : new String[] { "r_row1" },
						this.showDetailColumns ? new int[] { R.id.r_row1,
								R.id.r_row2, R.id.r_row3 }
								: new int[] { R.id.r_row1 });
			}
			adapter.refresh();
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ListItemClickListener(this));
			this.addView(listView);
			if (this.blockType == 300 && m_SubTitleBar != null) {
				m_SubTitleBar.setTitleText("股市直播");
			} else if (this.blockType == 400 && m_SubTitleBar != null) {
				m_SubTitleBar.setTitleText("实时消息");
			}
		}
	}

	@Override
	public void StartSocket() {
		if (mInfoItem != null) {
			requestInfo(mInfoItem);
		} else {
			super.StartSocket();
		}
	}

	@Override
	public boolean ReadData(DataInputStream dis, SocketRequestThread sender) {
		try {
			if (this.blockType == 400) {
				short count = dis.readShort();
				byte flag = dis.readByte();
				// bit 0 set: a new list follows
				if ((flag & 1) != 0) {
					m_vRollInfo.removeAllElements();
					int fileVersion = dis.readInt();
					// A changed version is recorded globally and flagged, and WriteData sends it
					// back on the next request.
					if (StockFrameManager.sequenceNumber != fileVersion) {
						StockFrameManager.sequenceNumber = fileVersion;
						Globals.rollInfoChanged = true;
					}
					short groupCount = dis.readShort();
					for (int s = 0; s < groupCount; s++) {
						long id = dis.readLong();
						int marketid = dis.readInt();
						String title = Globals.readString(dis);
						String name = Globals.readString(dis);
						String descript = Globals.readString(dis);
						title = title.trim();
						GoodsItem2 gi = new GoodsItem2(count, 0, id, marketid, title,
								descript + "...");
						gi.name = name;
						m_vRollInfo.addElement(gi);
					}

					// Rows are replaced only when at least one entry arrived, and the scroll state
					// is reset.
					if (groupCount > 0)
						copyRows(m_vRollInfo);
					m_nInfoStart = 0;
					m_nYOffset = 0;
					m_iRollCurrentIndex = 0;

				}
			} else {
				rows = null;
				short count = dis.readShort();
				byte subType = dis.readByte();
				int stockId = dis.readInt();

				// The reply echoes the block type, subType and goods id that WriteData sent; on a
				// mismatch the records are not read and rows stays null.
				if (this.blockType == count
						&& this.subType == subType
						&& m_goods.id == stockId) {
					byte type = dis.readByte();
					short total;
					// With the high bit of the type set, the reply carries only a total, a
					// description and a message, so loading ends here without storing to the
					// cache.
					if ((type & 0x80) != 0) {
						m_bOutofTest = true;
						total = dis.readShort();
						String description = Globals.readString(dis);
						m_strOutofTest = Globals.readString(dis);
						m_bSocketed = true;
						sender.finished = true;
						m_handler.post(new LoadFinishRunnable(this, total,
								description));
						return true;
					}
					total = dis.readShort();
					if (total > 0)
						m_bSocketed = true;
					rows = new GoodsItem2[total];
					for (int k = 0; k < total; k++) {
						String descript = "";
						String name = "";
						// A stock id is sent per record only when the request id is not positive.
						int rowStockId = stockId <= 0 ? dis.readInt() : stockId;

						long id = dis.readLong();
						int marketid = dis.readInt();
						String code = Globals.readString(dis);

						// Types 101 and 102 carry no name or description strings.
						if (blockType == 101 || blockType == 102) {

						} else {
							name = Globals.readString(dis);
							descript = Globals.readString(dis);
							descript += "...";
						}
						code = code.trim();
						descript = descript.trim();
						rows[k] = new GoodsItem2(blockType, rowStockId, id, marketid,
								code, descript);
						rows[k].name = name;
					}
					removeEmptyRows();
					if (this.rollIndex >= total) {
						rollIndex = 0;
					}
				}
				this.m_bSocketed = true;
				sender.finished = true;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
		m_handler.post(new CacheStoreRunnable(this));
		return true;
	}

	@Override
	public void WriteData(DataOutputStream dos) {
		try {
			if (this.blockType == 400) {
				int version = StockFrameManager.sequenceNumber;
				// 1.write sequencenumber
				dos.writeInt(version);
				// 2.lines per page
				dos.writeByte(m_nLinesPerPage);
				dos.writeInt(m_nOnlineDays);
			} else {
				// Cleared on each request, so the flag reflects only the latest reply.
				m_bOutofTest = false;
				dos.writeShort(this.blockType);
				dos.writeByte(this.subType);
				dos.writeInt(m_goods.id);
				// Asks for half the visible lines; 20 lines per page sends 10.
				dos.writeByte((byte) (m_nLinesPerPage / 2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int GetMenuItem() {
		// Type 101 gives 8; every other type gives 9.
		if (blockType == 101)
			return 8;
		return 9;
	}

	public final void setInfoItem(InfoItem infoItem) {
		// Must be set before RequestData or StartSocket for the HTTP path to be taken; getKey also
		// reads its URL.
		this.mInfoItem = infoItem;
	}

	/**
	 * Forgets the popup and empties its container.
	 */
	final void removePopupWindow() {
		// Does not dismiss the window; onKeyDown and OnReSume call dismiss themselves before
		// dropping it.
		if (popupContainer != null) {
			popupContainer.removeAllViews();
			popupContainer = null;
		}
		popupWindow = null;
	}

	@Override
	public String getKey() {
		// Appends the absolute block type and the item URL stripped of every character that is not
		// a digit, a letter or '^'. For example, "list/a_1.html" becomes "lista1html". A missing
		// item or URL adds nothing.
		String infoItemUrl = mInfoItem == null ? "" : mInfoItem.getUrl();
		return super.getKey() + Math.abs(this.blockType)
				+ (infoItemUrl == null ? "" : infoItemUrl.replaceAll("[^0-9^a-z^A-Z]", ""));
	}

	@Override
	public int GetDataLength() {
		// Byte count of the request body written by WriteData for the same blockType.
		return this.blockType == 400 ? 9 : 8;
	}

	@Override
	protected final boolean isRightNavEnabled() {
		return false;
	}

	@Override
	protected final boolean isLeftNavEnabled() {
		return false;
	}

	protected boolean isLoaded;
	private FrameLayout popupContainer;

	@Override
	public short GetDataType() {
		// Once a reply has arrived it returns 0; before that, type 400 and the other types each
		// use their own request code.
		return this.m_bSocketed ? 0 : this.blockType == 400 ? Globals.indexCodeE
				: Globals.indexCodeC;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with a popup open closes the popup and consumes the key. Back with no popup returns
		// false when the previous block is a CBlockPager. Every other case goes to the superclass.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (this.popupWindow != null) {
			if (this.popupWindow != null) {
				this.popupWindow.dismiss();
				this.popupWindow = null;
				return true;
			}
		} else if (m_blockBack instanceof CBlockPager) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
