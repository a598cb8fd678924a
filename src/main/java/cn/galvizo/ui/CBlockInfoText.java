/*
 * Shows one news article, either as a web page or as text fetched over the app's binary socket
 * protocol, and lets the user step to the previous or next article with wrap-around. A non-null
 * currentInfo selects the web path: the article URL is resolved and loaded into a WebView, and
 * neighbouring articles come from a "title" vector in a category map. Otherwise currentData drives
 * the text path: WriteData writes its key fields, ReadData checks that the same key comes back and
 * caches the body in contentHtml, and SetContentView renders it into a FormatTextView. The setup
 * calls (initFromList or initFromArray, setCategory, hideTitleBars) must run before InitBlock,
 * which reads the state they set and builds the title bars and content area.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.StockFrameManager;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.FormatTextView;
import cn.galvizo.model.GoodsItem2;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.InfoItem2;
import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;
import com.alnozo.trade.order.TradeNavigator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.TreeMap;
import java.util.Vector;

/**
 * 图文资讯资讯内容页
 */
public class CBlockInfoText extends CBlock {
	/**
	 * 子资讯分类
	 */
	protected String categoryTitle = null;
	/**
	 * 文章标题
	 */
	protected String articleTitle = null;
	/**
	 * 图文资讯文章内容
	 */
	protected String contentHtml = null;
	/**
	 * Article of the text path. Its category, goodsId, date and subType form the request key, and
	 * ReadData accepts a reply only when that same key comes back.
	 */
	protected GoodsItem2 currentData;
	/**
	 * 文章标题视图
	 */
	protected TextView titleView = null;
	protected TextView extraTextView = null;
	/**
	 * 发布日期显示
	 */
	protected TextView timeView = null;
	/**
	 * Header title views. headerTitleView is created only by setupTitleLayout(true), and
	 * SetContentView writes the article title into it when it exists.
	 */
	protected TextView summaryView = null;
	protected TextView abstractView = null;
	protected TextView headerTitleView = null;
	/**
	 * titleBox stacks headlineView over subtitleView. Both exist only after
	 * setupTitleLayout(true), and ReSetTitle uses headlineView to choose between its two title
	 * forms.
	 */
	private LinearLayout titleBox;
	private TextView headlineView;
	private TextView subtitleView;
	/**
	 * 文章内容视图
	 */
	protected FormatTextView contentView = null;
	/**
	 * 文章内容展示URL
	 */
	protected WebView webView = null;

	/**
	 * 图文资讯目录列表数据
	 */
	protected GoodsItem2[] infoList = null;
	/**
	 * When non-null, each method that branches on mode takes the web path: InitBlock, RequestData,
	 * StartSocket, SetContentView and both navigation methods.
	 */
	InfoItem2 currentInfo;
	/**
	 * Its name chooses the menu map used for web-mode navigation, and it supplies the title text
	 * shown for web articles.
	 */
	InfoItem currentCategory;
	/**
	 * Text-mode list of GoodsItem2. When set, it takes precedence over infoList in both navigation
	 * methods.
	 */
	protected Vector infoVector = null;
	/**
	 * Web-mode list stored by initFromList. Web navigation reads the category map instead of this
	 * vector.
	 */
	protected Vector itemVector = null;

	/**
	 * 记录当前显示文章的位置
	 */
	protected int position = 0;
	/**
	 * Read only inside InitBlock, so hideTitleBars has an effect only when called before it.
	 */
	protected boolean showLeftTitle = true;
	protected boolean showRightTitle = true;
	/**
	 * One-shot flag. enableBackKey sets it, and onKeyDown clears it after the single Back press it
	 * consumes.
	 */
	protected boolean handleBackKey = false;
	protected TextView leftTitleView = null;
	protected TextView rightTitleView = null;
	/**
	 * Arrow row built only by setupTitleLayout(true). The arrow click listeners are attached only
	 * when these views exist.
	 */
	private LinearLayout titleRow;
	private LinearLayout leftArrowBox;
	private LinearLayout rightArrowBox;
	private TextView leftArrowView;
	private TextView rightArrowView;

	/**
	 * Added to Globals.fontSize for the title, header and body text in SetContentView.
	 * initTitleStyle does not apply it.
	 */
	float fontOffset = 0.f;
	/**
	 * Thin bar that InitBlock places above the WebView, 6 pixels tall.
	 */
	protected ProgressBar progressBar = null;
	protected WebChromeClient chromeClient = null;
	protected WebViewClient viewClient = null;

	public CBlockInfoText(Context context) {
		super(context);
	}

	public CBlockInfoText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns a new Vector holding withUser(userName, account, userCode) for each element of v, in
	 * order. A null v gives an empty Vector, and an element that is not an InfoItem2 makes the
	 * cast throw.
	 */
	public static Vector collectFromItems(Vector v, String userName, String account,
			String userCode) {
		Vector temp = new Vector();
		if (v != null) {
			int size = v.size();
			for (int i = 0; i < size; i++) {
				temp.add(((InfoItem2) v.get(i)).withUser(userName, account, userCode));
			}
		}
		return temp;
	}

	/**
	 * 跳转到上一条资讯
	 */
	void onPreviousItemVisible() {
		CBlockInfoText text = this;
		// Web mode steps through the "title" vector of a category map. Text mode moves position
		// through infoVector, or through infoList when infoVector is null.
		if (text.currentInfo != null) {
			TreeMap menu;
			if (text.currentCategory != null) {
				// One fixed category name reads the roll info map. Any other name is looked up in
				// Globals.settingsMap.
				if ("赢家理财".equals(text.currentCategory.name)) {
					menu = StockFrameManager.instance.rollInfoMap;
				} else {
					menu = (TreeMap) Globals.settingsMap
							.get(text.currentCategory.name);
				}
			} else {
				menu = null;
			}
			// A category with no settings entry whose name contains the literal also falls back to
			// the roll info map.
			if (menu == null && text.currentCategory != null
					&& text.currentCategory.name.contains("精灵")) {
				menu = StockFrameManager.instance.rollInfoMap;
			}
			// Without a map the method returns without changing anything.
			if (menu != null) {
				Vector titles = (Vector) menu.get("title");
				// Example with four titles: a match at 0 leaves index 0, and the step below picks
				// 3. No match leaves -1, and -2 also wraps to 3.
				int index = -1;
				// There is no break, so index ends on the last title whose URL matches.
				for (int i = 0; i < titles.size(); i++) {
					if (text.currentInfo != null
							&& ((InfoItem2) titles.get(i)).getUrl().equals(
									text.currentInfo.getUrl())) {
						index = i;
					}
				}
				// 已是第一条时回到最后一条
				text.currentInfo = (InfoItem2) titles
						.get(index - 1 < 0 ? titles.size() - 1 : index - 1);
				// The request goes out first. SetContentView may then call RequestData again if
				// contentView exists.
				text.RequestData();
				text.SetContentView();
				return;
			}
		} else {
			GoodsItem2 item;
			// In text mode with neither list set, no item is chosen and nothing reloads.
			if (text.infoVector == null && text.infoList == null) {
				item = null;
			} else {
				int oldPosition = text.position;
				int size;
				if (text.infoVector != null) {
					size = text.infoVector.size();
				} else if (text.infoList != null) {
					size = text.infoList.length;
				} else {
					size = 0;
				}
				// Example with 5 items: position 0 becomes -1 and wraps to 4. A one-item list
				// wraps back to 0, which equals oldPosition, so no item is chosen and nothing
				// reloads.
				text.position--;
				if (text.position < 0) {
					size--;
					text.position = size;
				}
				if (oldPosition != text.position) {
					if (text.infoVector != null) {
						item = (GoodsItem2) text.infoVector
								.elementAt(text.position);
					} else {
						item = text.infoList[text.position];
						// Only the array path clears contentHtml. In either case m_bSocketed is
						// forced to false below, so the body is fetched again.
						text.contentHtml = null;
					}
				} else {
					item = null;
				}
				// Stepping into an article with another category code relabels the top title
				// through the name lookup for that code.
				if (item != null && text.currentData != null
						&& item.category != text.currentData.category) {
					text.categoryTitle = CBlockListInfo
							.getNameByCode(item.category);
					if (text.m_tvTitleText1 != null) {
						text.m_tvTitleText1.setText(text.categoryTitle);
					}
				}
			}
			if (item != null) {
				// Order matters. InitData resets the OK label, m_bSocketed=false marks the body as
				// not yet received, SetContentView shows the new title and time, and RequestData
				// then fetches the body.
				text.currentData = item;
				text.InitData();
				text.m_bSocketed = false;
				text.SetContentView();
				text.RequestData();
			}
		}
	}

	/**
	 * 跳转到下一条资讯
	 */
	void onNextItemVisible() {
		CBlockInfoText text = this;
		int first = 0;
		// Unlike the previous-item step, web mode here does nothing when currentCategory is null.
		if (text.currentInfo != null) {
			if (text.currentCategory != null) {
				TreeMap menu;
				if (text.currentCategory != null) {
					if ("赢家理财".equals(text.currentCategory.name)) {
						menu = StockFrameManager.instance.rollInfoMap;
					} else {
						menu = (TreeMap) Globals.settingsMap
								.get(text.currentCategory.name);
					}
				} else {
					menu = null;
				}
				if (menu == null && text.currentCategory != null
						&& text.currentCategory.name.contains("精灵")) {
					menu = StockFrameManager.instance.rollInfoMap;
				}
				if (menu != null) {
					Vector titles = (Vector) menu.get("title");
					// Example with three titles: a match at 2 gives 3, which exceeds the last
					// index 2, so first (0) is chosen. No match gives -1 + 1 = 0.
					int index = -1;
					for (int i = 0; i < titles.size(); i++) {
						if (text.currentInfo != null
								&& ((InfoItem2) titles.get(i)).getUrl().equals(
										text.currentInfo.getUrl())) {
							index = i;
						}
					}
					// 已是最后一条时回到第一条
					text.currentInfo = (InfoItem2) titles
							.get(index + 1 <= titles.size() - 1 ? index + 1 : first);
					text.RequestData();
					text.SetContentView();
					return;
				}
			}
		} else {
			GoodsItem2 item;
			if (text.infoVector == null && text.infoList == null) {
				item = null;
			} else {
				int oldPosition = text.position;
				// At least one list is non-null here, so this size read cannot hit a null
				// infoList.
				int size = text.infoVector != null ? text.infoVector.size()
						: text.infoList.length;
				text.position++;
				// The pre-decrement turns size into the last valid index. Example with 3 items:
				// position 2 becomes 3, and 3 > 2 wraps it to 0.
				if (text.position > --size) {
					text.position = 0;
				}
				if (oldPosition != text.position) {
					if (text.infoVector != null) {
						item = (GoodsItem2) text.infoVector
								.elementAt(text.position);
					} else {
						item = text.infoList[text.position];
						text.contentHtml = null;
					}
				} else {
					item = null;
				}
				if (item != null && text.currentData != null
						&& item.category != text.currentData.category) {
					text.categoryTitle = CBlockListInfo
							.getNameByCode(item.category);
					if (text.m_tvTitleText1 != null) {
						text.m_tvTitleText1.setText(text.categoryTitle);
					}
				}
			}
			if (item != null) {
				text.currentData = item;
				text.InitData();
				text.m_bSocketed = false;
				text.SetContentView();
				text.RequestData();
			}
		}
	}

	@Override
	public int GetDataLength() {
		// Matches the request that WriteData builds: short 2 + int 4 + long 8 + int 4 + flag byte
		// 1 = 19 bytes.
		return 19;
	}

	@Override
	public short GetDataType() {
		// Returns 0 once the content has been received, and Globals.indexCodeA while it is still
		// pending.
		return m_bSocketed ? 0 : Globals.indexCodeA;
	}

	private void loadInfoUrl(InfoItem2 info) {
		if (info != null) {
			// The progress dialog is shown even when webView is null and nothing is loaded.
			CBlockInfoText.this.showInfoProgressDialog(this);
			String urlInfo;
			if (!info.getUrl().contains(Globals.serverUrl)
					&& !info.getUrl().contains("http://")
					&& !info.getUrl().contains("https://")) {
				urlInfo = Globals.serverUrl + "/Info/ywpm/" + info.getUrl();
			} else {
				urlInfo = info.getUrl();
			}
			if (webView != null)
				webView.loadUrl(urlInfo);
			String logText = "urlInfo : " + urlInfo;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.galvizo.ui.CBlock#InitBlock()
	 */
	@Override
	public void InitBlock() {
		super.InitBlock();
		initTitleStyle();
		// A pending Globals.primaryBuffer overrides any article set earlier and switches the block
		// to web mode.
		if (Globals.primaryBuffer != null) {
			this.currentInfo = Globals.primaryBuffer;
		}
		if (currentInfo != null) {
			// The container is emptied and then refilled, so repeated calls leave one progress bar
			// and one WebView. Both are created once and reused.
			this.scrollContainer = (LinearLayout) this
					.getViewById(R.id.e_infoscorll);
			scrollContainer.removeAllViews();
			if (progressBar == null) {
				progressBar = new ProgressBar(getContext(), null,
						android.R.attr.progressBarStyleHorizontal);
			}
			if (webView == null) {
				webView = new WebView(getContext());
				webView.getSettings().setCacheMode(Globals.webCacheMode);
				// below API 17 a page's script reaches every public member of the object by reflection
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
					webView.addJavascriptInterface(new GoodsJsInterface(this), "goods");
				// JavaScript is enabled for every page, while the bridge object is registered only
				// on API 17 and later.
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setOnLongClickListener(new InfoTextLongClickListener(this));
				webView.setWebChromeClient(new AlertWebChromeClient2(this));
				webView.setWebViewClient(new InfoTextWebClient(this));
			}
			scrollContainer.addView(progressBar, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 6));
			scrollContainer.addView(webView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
		} else
			InitBlock(false);
		bindZoomButtons();
		SetContentView();
		if (currentInfo != null) // a text article's request went out in setupTitleLayout
			StartSocket();
		// A download prompt is shown, with a delayed close, while the body has not arrived.
		if (m_bSocketed == false) {
			if (m_progress == null)
				InitProgressDialog();
			m_progress.setMessage("正在下载资讯...");
			m_progress.show();
			delayedClose(m_progress);
		}

		int leftFontSize = Globals.fontSize;
		int rightFontSize = Globals.fontSize;
		int titleFontSize = Globals.fontSize;
		// The title font is always 19 in portrait and 17 otherwise, replacing the Globals.fontSize
		// value set just above.
		if (CStock.instance.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			titleFontSize = 19;

		} else {
			titleFontSize = 17;
		}

		// Stays true only when neither side is inflated in the first pass below.
		boolean needTitleLayout = true;
		// new title layout
		if (leftTitleView == null) {
			// A title view already in the layout is preferred. A new one is inflated only when
			// none is found and that side is enabled.
			leftTitleView = (TextView) this.getViewById(R.id.title_left);
		}
		if (leftTitleView == null && showLeftTitle) {
			LayoutInflater inflate = CStock.instance.getLayoutInflater();
			LinearLayout ltitle = (LinearLayout) inflate.inflate(
					R.layout.title_left, null);
			LinearLayout titleContent = (LinearLayout) this
					.getViewById(R.id.title_content);
			titleContent.addView(ltitle, 0);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1.5f;
			ltitle.setLayoutParams(lp);
			leftTitleView = (TextView) ltitle.findViewById(R.id.title_left);
			leftTitleView.setTextSize(leftFontSize);
			needTitleLayout = false;
		}
		if (rightTitleView == null) {
			rightTitleView = (TextView) this.getViewById(R.id.title_right);
		}
		if (rightTitleView == null && showRightTitle) {
			LayoutInflater inflate = CStock.instance.getLayoutInflater();
			LinearLayout rtitle = (LinearLayout) inflate.inflate(
					R.layout.title_right, null);
			LinearLayout titleContent = (LinearLayout) this
					.getViewById(R.id.title_content);
			titleContent.addView(rtitle);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1.5f;
			rtitle.setLayoutParams(lp);
			rightTitleView = (TextView) rtitle.findViewById(R.id.title_right);
			rightTitleView.setTextSize(rightFontSize);
			needTitleLayout = false;
		}

		if (leftTitleView != null) {
			leftTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					this.getResources().getDrawable(R.drawable.left_move),
					null);
			leftTitleView.setOnClickListener(new InfoTextAltActionClickListener(this));
		}
		if (rightTitleView != null) {
			rightTitleView
					.setCompoundDrawablesWithIntrinsicBounds(getResources()
							.getDrawable(R.drawable.right_move), null, null,
							null);
			rightTitleView
					.setOnClickListener(new InfoTextActionClickListener(this));
		}
		// Second pass: for each enabled side it inflates a fresh title view, replaces the
		// reference (even one found by id) and attaches the repeat-variant listeners.
		if (needTitleLayout == true) {
			int leftFont = Globals.fontSize;
			int rightFont = Globals.fontSize;
			LinearLayout titleContent = (LinearLayout) this
					.getViewById(R.id.title_content);
			if (showLeftTitle) {
				LayoutInflater inflate = CStock.instance.getLayoutInflater();
				LinearLayout ltitle = (LinearLayout) inflate.inflate(
						R.layout.title_left, null);
				titleContent.addView(ltitle, 0);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.weight = 1.5f;
				ltitle.setLayoutParams(lp);
				leftTitleView = (TextView) ltitle.findViewById(R.id.title_left);
				leftTitleView.setTextSize(leftFont);
			}

			if (showRightTitle) {
				LayoutInflater inflate = CStock.instance.getLayoutInflater();
				LinearLayout rtitle = (LinearLayout) inflate.inflate(
						R.layout.title_right, null);
				titleContent.addView(rtitle);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.weight = 1.5f;
				rtitle.setLayoutParams(lp);
				rightTitleView = (TextView) rtitle
						.findViewById(R.id.title_right);
				rightTitleView.setTextSize(rightFont);
			}

			if (leftTitleView != null) {
				leftTitleView.setCompoundDrawablesWithIntrinsicBounds(null,
						null, this.getResources().getDrawable(
								R.drawable.left_move), null);
				leftTitleView
						.setOnClickListener(new InfoTextRepeatAltActionClickListener(this));
			}
			if (rightTitleView != null) {
				rightTitleView.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.right_move),
						null, null, null);
				rightTitleView
						.setOnClickListener(new InfoTextRepeatActionClickListener(this));
			}
		}

		LinearLayout title_textcontent = (LinearLayout) this
				.getViewById(R.id.title_textcontent);
		m_tvTitleText1 = (TextView) title_textcontent
				.findViewById(R.id.title_text);
		if (m_tvTitleText1 != null) {
			m_tvTitleText1.setTextSize(titleFontSize);
			m_tvTitleText1.setGravity(Gravity.CENTER);
			// Web mode shows the category name. Text mode shows categoryTitle.
			if (this.currentInfo != null) {
				if (currentCategory != null)
					m_tvTitleText1.setText(currentCategory.name);
			} else {
				m_tvTitleText1.setText(categoryTitle);
			}
		}
	}

	@Override
	public void InitBlock(boolean isResume) {
		// A non-resume call builds the text-mode layout. InitBlock calls this with false only in
		// text mode, so the two do not recurse.
		if (isResume)
			InitBlock();
		else {
			boolean withTitle = this.m_bTitle;
			setupTitleLayout(false);
		}
	}

	/** 记下推送文章的地址,下次推送同一篇时不再保存 */
	public void savePushTitle() {
		getActivity().savePushTitle(CStock.instance.infoUrl);
	}

	@Override
	public void InitData() {
		m_bOutofTest = false;
		if (this.contentHtml != null) {
			// Cached content counts as received, so SetContentView can render it without waiting
			// for a reply.
			m_bSocketed = true;
		} else
			m_bSocketed = false;

		// The OK key gets a label only when the article is tied to a stock id above zero.
		if (currentData != null && currentData.goodsId > 0)
			m_strOK = "个股行情";
		else
			m_strOK = "";
	}

	@Override
	protected void OnKeyDown(int key) {
	}

	/*
	 * 函数说明：当2个Block重合时，有可能需要从数据中恢复界面，此处完成一些相应处理
	 * 
	 * @param b CBlock
	 * 
	 * @return boolean
	 */
	@Override
	public boolean OnReSume(CBlock b) {
		// State is copied only when b is the same type and the base class accepts it. Views,
		// contentHtml and fontOffset keep this instance's values.
		if (!(b instanceof CBlockInfoText) || !super.OnReSume(b))
			return false;
		CBlockInfoText nb = (CBlockInfoText) b;
		this.currentData = nb.currentData;
		this.infoList = nb.infoList;
		this.infoVector = nb.infoVector;
		this.itemVector = nb.itemVector;
		this.position = nb.position;
		this.articleTitle = nb.articleTitle;
		this.categoryTitle = nb.categoryTitle;
		this.currentCategory = nb.currentCategory;
		this.currentInfo = nb.currentInfo;
		return true;
	}

	@Override
	public void ReSetTitle() {
		if (m_goods != null) {
			TitleFormatter crsTitle;
			String stTemp;
			// The formatter's text for the goods id is the default label, and a non-empty alias
			// replaces it.
			crsTitle = new TitleFormatter(m_paint);
			crsTitle.textSize = 0;
			crsTitle.goodsId = m_goods.id;
			crsTitle.basePrice = m_goods.type;
			crsTitle.fieldId = -2;
			crsTitle.value = m_goods.id;
			stTemp = crsTitle.getText();
			if (m_goods.hasAlias())
				stTemp = m_goods.alias;
			// True when the goods has a non-empty name or alias.
			boolean isIndex = (m_goods.name != null && m_goods.name.length() > 0)
					|| (m_goods.alias != null && m_goods.alias.length() > 0);
			// The headline form needs headlineView, which exists only after
			// setupTitleLayout(true).
			if (headlineView != null && headlineView != null
					&& m_goods.id > 0 && isIndex) {
				// Example: category "News" with name "ABC" gives "News-ABC", which SetTitleView
				// splits into its two halves.
				SetTitleView(categoryTitle + "-" + (m_goods.name == null ? stTemp : m_goods.name));
				if (headlineView != null) {
					headlineView.setText(categoryTitle);
				}
				if (subtitleView != null) {
					subtitleView.setText(m_goods.name);
				}
			} else {
				// Without a category, the formatter's text fills the left half of the title
				// instead.
				if (categoryTitle != null && categoryTitle.length() > 0) {
					SetTitleView(categoryTitle + "-" + stTemp);
				} else
					SetTitleView(crsTitle.getText() + "-" + stTemp);

				if (headlineView != null) {
					headlineView.setText(stTemp);
				}
				if (subtitleView != null) {
					subtitleView.setText(stTemp);
				}
			}
		}

	}

	/*
	 * 函数说明：在此处逐个读取数据
	 * 
	 * @param dis DataInputStream
	 * 
	 * @param nr SocketRequestThread
	 * 
	 * @return boolean
	 */
	@Override
	public boolean ReadData(DataInputStream dis, SocketRequestThread nr) {
		try {
			// The reply starts with the same key that WriteData sent. A mismatched key leaves the
			// rest of the stream unread and returns true without marking nr finished.
			short code = dis.readShort();
			int market = dis.readInt();
			long zqdm = dis.readLong();
			int requestType = dis.readInt();
			if (currentData.category == code && currentData.goodsId == market
					&& currentData.date == zqdm
					&& currentData.subType == requestType) {
				// The top bit of the status byte marks an out-of-test reply. A message string
				// replaces the content, and the request counts as complete.
				int result = dis.readByte() & 0xff;
				if ((result & 0x80) != 0) {
					m_bOutofTest = true;
					m_strOutofTest = Globals.readString(dis);

					m_bSocketed = true;
					nr.finished = true;
					return true;
				}
				// Title and time come only when the title was empty, matching the flag byte 1 that
				// WriteData sends in that case.
				if (this.currentData.title.length() == 0) {
					this.currentData.title = Globals.readString(dis).trim();
					this.currentData.time = Globals.readString(dis).trim();
				}
				String content = Globals.readString(dis).trim();
				// A trailing int of 3 means one more string follows, and it is read only to
				// consume it.
				int end = dis.readInt();
				if (end == 3) {
					String end2 = Globals.readString(dis);
				}

				m_bSocketed = true;
				// Carriage returns are removed, so "\r\n" line ends become "\n".
				this.contentHtml = content.replace("\r", "");

				nr.finished = true;
			}
		} catch (Exception e) {
			m_handler.post(new CancelProgressRunnable(this));
			return false;
		}
		m_handler.post(new CancelProgressRunnable(this));
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.galvizo.ui.CBlock#RequestData()
	 */
	@Override
	public void RequestData() {
		// Web mode reloads the article URL. Text mode uses the base class request.
		if (currentInfo != null) {
			loadInfoUrl(currentInfo);
		} else {
			super.RequestData();
		}
	}

	@Override
	public void SetContentView() {
		if (this.currentInfo != null) {
			// Web mode clears the text title area. It reloads the URL only when contentView
			// exists, which setupTitleLayout arranges.
			ViewGroup vg = (ViewGroup) findViewById(R.id.e_infotitlearea);
			if (vg != null)
				vg.removeAllViews();
			if (contentView != null) {
				if (this.currentCategory != null) {
					SetTitleView(currentCategory.name);
				}
				RequestData();
			}
		} else {
			if (currentData != null)
				this.articleTitle = currentData.title;
			if (headerTitleView != null) {
				headerTitleView.setText(this.articleTitle);
				headerTitleView.setTextSize(Globals.fontSize + fontOffset);
			}

			if (titleView != null) {
				titleView.setText(this.articleTitle);
				titleView.setTextSize(Globals.fontSize + fontOffset);
			}
			if (timeView != null) {
				String time = "";
				if (currentData != null && currentData.time != null) {
					time = currentData.time;
				}
				// A non-empty time is shown at fontSize - 5 plus the offset. An empty one gets
				// size 2, so its row nearly collapses.
				if (currentData != null && currentData.time.length() > 0)
					timeView.setTextSize(Globals.fontSize - 5 + fontOffset);
				else
					timeView.setTextSize(2);
				timeView.setText(time);
			}
			if (contentView != null) {
				// The body is replaced only once contentHtml has arrived. Until then the view
				// keeps its earlier text.
				contentView.setTextColor(Globals.bgColor);
				contentView.setTextSize(Globals.fontSize + fontOffset);
				if (contentHtml != null) {
					contentView.setFormatText(contentHtml);
					contentView.requestLayout();
				}
			}
		}

	}

	@Override
	public void SetTitleView(String text) {
		if (this.m_tvTitleText2 != null) {
			// Splits at the first dash. "News-ABC" puts "News" on the left and "ABC" in cyan on
			// the right, and "A-B-C" gives "A" and "B-C". A dash at index 0, or no dash, shows the
			// whole text on the left.
			int indexoff = text.indexOf("-");
			if (m_TitleView != null) {
				if (indexoff > 0) {
					m_TitleView.setText(text.substring(0, indexoff));
					if (this.m_tvTitleText2 != null && indexoff < text.length()) {
						m_tvTitleText2.setTextColor(Globals.colorCyan);
						m_tvTitleText2.setText(text.substring(indexoff + 1,
								text.length()));
					}
				} else {
					m_TitleView.setText(text);
				}
			}
		} else
			super.SetTitleView(text);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.galvizo.ui.CBlock#StartSocket()
	 */
	@Override
	public void StartSocket() {
		// Same split as RequestData: web mode loads the URL, and text mode starts the base socket
		// request.
		if (currentInfo != null) {
			loadInfoUrl(currentInfo);
		} else
			super.StartSocket();
	}

	/*
	 * 函数说明：在此处向数据流中输出请求参数
	 * 
	 * @param dos DataOutputStream
	 * 
	 * @return void
	 */
	@Override
	public void WriteData(DataOutputStream dos) {
		try {
			m_bOutofTest = false;
			// Writes the key fields in the same order that ReadData reads them back.
			dos.writeShort(this.currentData.category);
			dos.writeInt(this.currentData.goodsId);
			dos.writeLong(this.currentData.date);
			dos.writeInt(this.currentData.subType);
			// Flag 1 asks for the title and time along with the body. Flag 0 asks for the body
			// alone.
			if (currentData != null && currentData.title.length() == 0)
				// 标题请求
				dos.writeByte(1);
			else
				// 内容请求
				dos.writeByte(0);
		} catch (Exception e) {

		}
	}

	private void initTitleStyle() {
		titleView = (TextView) this.getViewById(R.id.e_infotitle);
		if (titleView != null) {
			titleView.setTextSize(Globals.fontSize);
			titleView.setTextColor(Globals.colorCyan);
		}
		timeView = (TextView) this.getViewById(R.id.e_infotime);
		if (timeView != null) {
			timeView.setGravity(Gravity.RIGHT);
			timeView.setTextColor(Globals.colorCyan);
		}
		// The time size is chosen as in SetContentView, but without fontOffset.
		if (currentData != null && currentData.time.length() > 0) {
			if (timeView != null)
				timeView.setTextSize(Globals.fontSize - 5);
		} else if (timeView != null)
			timeView.setTextSize(2);

		// The final colour is bgColor, overriding the cyan set above.
		if (timeView != null)
			timeView.setTextColor(Globals.bgColor);
		// The share icon is hidden here. It is wired to a listener only in setupTitleLayout(true).
		shareView = (TextView) this.getViewById(R.id.share2WeiboIcon);
		if (shareView != null) {
			shareView.setVisibility(View.GONE);
		}
	}

	private TextView shareView;
	private TextView zoomOutView;
	private TextView zoomInView;

	/*
	 * 绑定字体调节按钮
	 */
	private void bindZoomButtons() {
		// The views are looked up once. The listeners are reattached on every call, replacing the
		// previous ones.
		if (zoomOutView == null) {
			zoomOutView = (TextView) this.getViewById(R.id.font_zoomout);
		}
		if (zoomInView == null) {
			zoomInView = (TextView) this.getViewById(R.id.font_zoomin);
		}
		if (zoomOutView != null) {
			zoomOutView.setOnClickListener(new TextZoomOutClickListener(this));
		}
		if (zoomInView != null) {
			zoomInView.setOnClickListener(new FontSizeUpClick(this));
		}
	}

	private RelativeLayout contentLayer;

	/**
	 * Clears the flags that InitBlock reads, so it takes effect only if called before InitBlock.
	 */
	public final void hideTitleBars() {
		this.showLeftTitle = false;
		this.showRightTitle = false;
	}

	public final void requestQuote(int type, int status, String title,
			String sub) {
		Object navigatorState = TradeNavigator.instance;
		getActivity();
		// A new navigator receives type, status, title and sub unchanged, together with a callback
		// bound to this block.
		TradeNavigator navigator = new TradeNavigator();
		navigator.requestAccountAndOpen(type, status, title, sub,
				new EmptyTradeCallback(this));
	}

	public final void setCategory(InfoItem item) {
		this.currentCategory = item;
	}

	public final void setCurrentInfo(InfoItem2 data) {
		this.currentInfo = data;
	}

	public final void initFromList(CBlock block, Vector infoVector, int position) {
		this.m_blockBack = block;
		this.m_bCanSetGoods = false;
		this.itemVector = infoVector;
		this.position = position;
		// Selects web mode with the element at position, which must be a valid index holding an
		// InfoItem2.
		this.currentInfo = (InfoItem2) this.itemVector.elementAt(position);
		// setCategory must run first for the category name to be used. Otherwise the earlier
		// categoryTitle is kept.
		this.categoryTitle = currentCategory == null ? categoryTitle
				: currentCategory.name;
		// The code lookup runs only for an empty, non-null title when currentData is also set.
		if (categoryTitle != null && categoryTitle.length() == 0
				&& currentData != null)
			categoryTitle = CBlockListInfo.getNameByCode(currentData.category);
		this.m_strOK = "";// 设置ok键功能
		this.m_strCancel = "返回"; // 设置cancel键功能
	}

	public final void initFromArray(CBlock block, GoodsItem2[] data,
			int position, String category) {
		this.m_blockBack = block;
		this.m_bCanSetGoods = false;
		this.infoList = data;
		this.position = position;
		// Selects text mode with data[position]. The position must be in range, and category must
		// be non-null because its length is read.
		this.currentData = data[this.position];

		this.categoryTitle = category;
		if (this.categoryTitle.length() == 0 && currentData != null)
			this.categoryTitle = CBlockListInfo
					.getNameByCode(currentData.category);
		this.m_strOK = "";// 设置ok键功能
		this.m_strCancel = "返回"; // 设置cancel键功能
	}

	LinearLayout scrollContainer;
	ScrollView scrollView;
	
	/**
	 * 设置新的资讯标题栏和导航箭头
	 * 
	 * @param withTitle
	 */
	protected final void setupTitleLayout(boolean withTitle) {
		if (withTitle) {
			// Built once. Later calls skip the construction and go straight to the content area.
			if (this.titleBox == null) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.weight = 0.6f;
				titleBox = new LinearLayout(this.getContext());
				titleBox.setLayoutParams(lp);
				titleBox.setOrientation(LinearLayout.VERTICAL);
				titleBox.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);

				headlineView = new TextView(this.getContext());

				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				headlineView.setLayoutParams(lp);
				headlineView.setTextColor(Color.WHITE);
				headlineView.setTextSize(Globals.fontSize);
				headlineView.setGravity(Gravity.CENTER);

				subtitleView = new TextView(this.getContext());

				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				subtitleView.setLayoutParams(lp);

				subtitleView.setTextSize(Globals.fontSize);
				subtitleView.setTextColor(Globals.colorCyan);
				subtitleView.setGravity(Gravity.CENTER);

				titleBox.addView(headlineView);
				titleBox.addView(subtitleView);

				titleRow = new LinearLayout(this.getContext());
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				titleRow.setLayoutParams(lp);
				titleRow.setGravity(Gravity.CENTER);
				titleRow.setOrientation(LinearLayout.HORIZONTAL);
				titleRow.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.tx_newslist_title3));

				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				// The arrow boxes and the title box each get weight 0.6, so the row splits into
				// three equal parts.
				lp.weight = 0.6f;
				leftArrowBox = new LinearLayout(this.getContext());
				leftArrowBox.setLayoutParams(lp);
				leftArrowBox.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				leftArrowView = new TextView(this.getContext());
				leftArrowView.setLayoutParams(lp);
				leftArrowView.setPadding(0, 0, 20, 0);

				leftArrowBox.addView(leftArrowView);

				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				lp.weight = 0.6f;
				rightArrowBox = new LinearLayout(this.getContext());
				rightArrowBox.setGravity(Gravity.CENTER_VERTICAL);
				rightArrowBox.setLayoutParams(lp);

				rightArrowView = new TextView(this.getContext());
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				rightArrowView.setLayoutParams(lp);
				rightArrowView.setPadding(20, 0, 0, 0);

				rightArrowBox.addView(rightArrowView);

				// The row is ordered left arrow, title, right arrow, and the inflated header with
				// title, time and share is added below it.
				titleRow.addView(leftArrowBox);
				titleRow.addView(titleBox);
				titleRow.addView(rightArrowBox);
				this.addView(titleRow);
				ViewGroup titleContentView = (ViewGroup) this.getActivity()
						.getLayoutInflater().inflate(
								R.layout.cstock_infotitlecontent, null);
				this.headerTitleView = (TextView) titleContentView
						.findViewById(R.id.e_infotitle);

				headerTitleView.setTextSize(Globals.fontSize);
				headerTitleView.setTextColor(Globals.colorCyan);

				this.timeView = (TextView) titleContentView
						.findViewById(R.id.e_infotime);
				this.timeView.setGravity(Gravity.RIGHT);
				this.timeView.setTextColor(Globals.colorCyan);
				this.shareView = (TextView) titleContentView
						.findViewById(R.id.share2WeiboIcon);
				if (shareView != null) {
					this.shareView.setGravity(Gravity.RIGHT);
					shareView.setOnClickListener(new ShareClickListener(this));

				}
				this.addView(titleContentView);
				if (currentData != null && currentData.time.length() > 0)
					timeView.setTextSize(Globals.fontSize - 5);
				else
					timeView.setTextSize(2);
				timeView.setTextColor(Globals.bgColor);
			}
		} else
			this.initTitleStyle();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Inflated when either view is missing. The inflated layout supplies the format_textview
		// that is looked up further down.
		if (this.scrollView == null || this.contentView == null) {
			scrollView = (ScrollView) ((Activity) getContext())
					.getLayoutInflater().inflate(R.layout.format_textview,
							null);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			scrollView.setLayoutParams(lp2);

		}
		if (contentLayer == null) {
			contentLayer = new RelativeLayout(getContext());
			contentLayer.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
		}
		// Android's addView throws for a child that already has a parent. Removing first lets
		// repeated calls re-attach the same views once, at the end.
		contentLayer.removeView(scrollView);
		contentLayer.addView(scrollView);

		this.removeView(contentLayer);
		this.addView(contentLayer);
		// Looked up only after the layer is attached, so findViewById can reach it through this
		// view.
		contentView = (FormatTextView) findViewById(R.id.format_textview);

		// Renders whatever is cached, starts the request, and shows the download prompt while the
		// body is missing.
		SetContentView();
		StartSocket();

		if (m_bSocketed == false) {
			if (m_progress == null)
				InitProgressDialog();
			m_progress.setMessage("正在下载资讯...");
			m_progress.show();
			delayedClose(m_progress);
		}
		if (leftArrowView != null) {
			leftArrowView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					this.getResources().getDrawable(R.drawable.left_move),
					null);
			// The listeners go on the boxes, so the whole side area is tappable and not just the
			// arrow.
			leftArrowBox.setOnClickListener(new InfoTextThirdAltActionClickListener(this));
		}
		if (rightArrowView != null) {
			rightArrowView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.right_move), null,
					null, null);
			rightArrowBox.setOnClickListener(new InfoTextThirdActionClickListener(this));
		}

		// The title is rebuilt only when a goods with a non-zero id is attached.
		if (m_goods != null && m_goods.id != 0) {
			LinearLayout title_textcontent = (LinearLayout) this
					.getViewById(R.id.title_textcontent);
			m_tvTitleText1 = (TextView) title_textcontent
					.findViewById(R.id.title_text);
			this.ReSetTitle();
		}
		CScrollTextView scrollTextView = this.m_scrollview;
		bindZoomButtons();
		this.requestLayout();
	}

	public final void enableBackKey() {
		this.handleBackKey = true;
	}

	@Override
	public boolean needResume() {
		// The shown code only ever sets this flag to true.
		return needResumeFlag;
	}

	private boolean needResumeFlag = true;

	@Override
	public void needResumeStateReset() {
		needResumeFlag = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rv = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed once: it clicks m_rlInfo, clears the current block's back link and
			// disarms the flag. Every other case falls through to the base handler.
			if (this.handleBackKey && m_rlInfo != null) {

				m_rlInfo.performClick();
				if (StockFrameManager.instance != null
						&& StockFrameManager.instance.currentBlock != null)
					StockFrameManager.instance.currentBlock.m_blockBack = null;

				this.handleBackKey = false;
				rv = true;
			}
			break;
		}
		return rv ? true : super.onKeyDown(keyCode, event);
	}
}
