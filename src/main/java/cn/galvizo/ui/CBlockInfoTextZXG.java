/*
 * Shows one news article from a watchlist news column inside a WebView, with left and right title
 * buttons and a centred column title. InitBlock builds the layout and posts a TemplateLoader.
 * RequestData, StartSocket and the previous/next methods call loadNews, which queues an
 * asynchronous string request. Its success callback turns the reply into plain text, fills it into
 * htmlTemplate and loads the page. The block shares two pieces of state: newsItem is the article
 * shown and column is the column it belongs to. Both must be set through the setters or OnReSume
 * before any request or navigation has an effect.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.Globals;
import cn.galvizo.data.DataParser;
import cn.galvizo.data.InfoItem;
import cn.galvizo.data.InfoItem2;
import cn.galvizo.level2.CStock;
import cn.galvizo.net.cache.RequestParams;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;

import com.alnozo.stock.R;

import java.util.TreeMap;
import java.util.Vector;

public class CBlockInfoTextZXG extends CBlock {

	/**
	 * The article currently shown. Navigation finds it by identity (==) in the column's vector, so
	 * it must be the same instance held there.
	 */
	InfoItem2 newsItem;
	/**
	 * Its name is the key into Globals.settingsMap for this column's data.
	 */
	InfoItem column;

	protected String subtitle = null;
	protected String summary = null;

	protected TextView headerView = null;
	protected TextView bodyView = null;
	protected TextView footerView = null;

	protected int fontSize = 0;
	protected TextView leftTitleView = null;
	protected TextView rightTitleView = null;
	private WebView webView;
	protected ProgressBar loadingBar = null;
	protected WebChromeClient chromeClient = null;
	protected WebViewClient webViewClient = null;
	/**
	 * Read by onStringRequestSuccess, which replaces the placeholders ymTitle, ymTime and
	 * ymContent in it.
	 */
	String htmlTemplate = "";

	/**
	 * InitData passes this to SetTitleView, and SetTitleView always writes it to m_tvTitleText2
	 * whatever argument it gets.
	 */
	private String defaultTitle = "自选";// 标题
	
	public CBlockInfoTextZXG(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockInfoTextZXG(Context context) {
		super(context);
	}

	// 切换到本栏目中的上一条资讯（到头则回到最后一条）
	void onPreviousItemVisible() {
		CBlockInfoTextZXG block = this;
		if (block.newsItem != null && block.column != null) {
			// The column's entry is a TreeMap whose "title" key holds the Vector of articles in
			// display order.
			TreeMap map = (TreeMap) Globals.settingsMap.get(block.column.name);
			if (map != null) {
				Vector vector = (Vector) map.get("title");
				// Stays -1 when newsItem is not found by identity.
				int index = -1;
				for (int k = 0; k < vector.size(); k++) {
					if (vector.get(k) == block.newsItem) {
						index = k;
						break;
					}
				}
				// Wraps backwards. With 5 items and index 0 the result is 4. A -1 (not found) also
				// lands on the last item.
				if (index - 1 < 0)
					index = vector.size() - 1;
				else
					index--;
				block.newsItem = (InfoItem2) vector.get(index);
				// Loads the new article, then rebuilds the content view.
				block.RequestData();
				block.SetContentView();
			}
		}
	}

	// 切换到本栏目中的下一条资讯（到尾则回到第一条）
	void onNextItemVisible() {
		CBlockInfoTextZXG block = this;
		if (block.newsItem != null && block.column != null) {
			TreeMap map = (TreeMap) Globals.settingsMap.get(block.column.name);
			if (map != null) {
				Vector vector = (Vector) map.get("title");
				int index = -1;
				for (int k = 0; k < vector.size(); k++) {
					if (vector.get(k) == block.newsItem) {
						index = k;
						break;
					}
				}
				// Wraps forwards. With 5 items and index 4, 5 > 4 selects 0. A -1 (not found)
				// gives index 0, the first item.
				block.newsItem = (InfoItem2) vector
						.get(index + 1 <= vector.size() - 1 ? index + 1 : 0);
				block.RequestData();
			}
		}
	}

	private void loadNews(InfoItem2 ii) {
		if (ii != null) {
			// 发起http请求
			StringRequest stringRequest = new StringRequest();
			// The article's own URL is passed percent-encoded as the q query value, so its
			// reserved characters do not split the outer query string.
			stringRequest
					.setUrl("http://bj.stockapp.finance.qq.com/emoX/?_c=news&_a=getNewsByUrl&q="
							+ Uri.encode(ii.getUrl()) + "&fmt=json");
			stringRequest.prepare();
			stringRequest.setSuccessCallback(this, "onStringRequestSuccess");
			// When hosted in CStock the params also carry CStock's info request flag; otherwise
			// only the context and the "info" tag are sent.
			if (getContext() instanceof CStock) {
				stringRequest
						.setParams(new RequestParams(getContext(), "info",
								CStock.getInfoRequestFlag()));
			} else {
				stringRequest.setParams(new RequestParams(getContext(), "info"));
			}
			stringRequest.setRequestType(252);
			stringRequest.setSuccessCallback(this, "onStringRequestSuccess");
			// Callbacks are named by string, so these strings must stay in step with the public
			// method names below.
			stringRequest.setStartCallback(this, "onStringRequestStart");
			stringRequest.setErrorCallback(this, "onStringRequestError");

			RequestQueue.getInstance().add(stringRequest);
		}
	}

	@Override
	public void InitBlock() {
		// InitBlock中实现显示窗口的初始化工作
		super.InitBlock();
		// The no-argument form runs the base setup first, then the shared layout code with false.
		InitBlock(false);
	}

	@Override
	public void InitBlock(boolean bIn) {
		// Posting through a Handler makes the template loader run later on this thread's looper,
		// after this method returns.
		Handler mHandler = new Handler();
		mHandler.post(new TemplateLoader(CBlockInfoTextZXG.this));

		// Clears any earlier layout so repeated initialisation does not stack inflated views.
		removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.cstock_info_zxg, CBlockInfoTextZXG.this);

		webView = (WebView) findViewById(R.id.infoZXGContent);
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setOnLongClickListener(new InfoTextZxgLongClickListener(
					CBlockInfoTextZXG.this));
			webView.getSettings().setCacheMode(Globals.webCacheMode);// 缓存
		}
		int nTitleLeft = Globals.titleFontSize;
		int nTitleCenter = 17;
		// The centre title is 17 units, or 19 when the activity's display mode is 1.
		if (CStock.current.getDisplayMode() == 1)
			nTitleCenter = 19;
		int nTitleRight = Globals.titleFontSize;

		LinearLayout titleContent = (LinearLayout) getViewById(R.id.title_content);

		// 设置左边布局的权重
		LinearLayout layoutLeft = (LinearLayout) CStock.current
				.getLayoutInflater().inflate(R.layout.title_left, null);
		// The left title is inserted at index 0, ahead of existing children, and the right one is
		// appended at the end. Both take weight 1.5 to split the row evenly around the centre.
		titleContent.addView(layoutLeft, 0);
		LinearLayout.LayoutParams slParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		slParams.weight = 1.5f;
		layoutLeft.setLayoutParams(slParams);
		leftTitleView = (TextView) layoutLeft.findViewById(R.id.title_left);
		leftTitleView.setTextSize(nTitleLeft);

		// 设置右边布局的权重
		LinearLayout layoutRight = (LinearLayout) CStock.current
				.getLayoutInflater().inflate(R.layout.title_right, null);
		titleContent.addView(layoutRight);
		LinearLayout.LayoutParams srParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		srParams.weight = 1.5f;
		layoutRight.setLayoutParams(srParams);
		rightTitleView = (TextView) layoutRight.findViewById(R.id.title_right);
		rightTitleView.setTextSize(nTitleRight);
		if (leftTitleView != null) {
			// The left button shows its arrow on its right edge and the right button shows its
			// arrow on its left edge, pointing inward. Each gets its own click listener.
			leftTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.left_move), null);
			leftTitleView
					.setOnClickListener(new InfoTextZxgRepeatActionClickListener(this));
		}

		if (rightTitleView != null) {
			rightTitleView.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.right_move), null, null, null);
			rightTitleView
					.setOnClickListener(new InfoTextZxgActionClickListener(
							this));
		}

		LinearLayout layoutM = (LinearLayout) getViewById(R.id.title_textcontent);
		m_tvTitleText1 = (TextView) layoutM.findViewById(R.id.title_text);

		if (m_tvTitleText1 != null) {
			m_tvTitleText1.setTextSize(nTitleCenter);
			m_tvTitleText1.setGravity(Gravity.CENTER);
			// With an article set, the centre shows the column name, or is left unchanged if there
			// is no column. Without an article it shows the block title.
			if (newsItem != null) {
				if (column != null) {
					m_tvTitleText1.setText(column.name);
				}
			} else
				m_tvTitleText1.setText(m_strBlockTitle);
		}
	}

	@Override
	public void InitData() {
		// InitData中实现显示数据的初始化工作，一般为自选股或者自定义页面
		SetTitleView(defaultTitle);
	}

	@Override
	public boolean OnReSume(CBlock curre) {
		// 当从下级菜单返回时，将数据重新赋给此页面
		// 视窗为切换进行重新布局时需要重载此部分
		boolean bRet = false;
		// Only a block of the same type can hand back state. The title, article and column are
		// copied only when the base class accepts the resume.
		if (!(curre instanceof CBlockInfoTextZXG))
			return bRet;
		boolean bSuper = super.OnReSume(curre);
		if (bSuper) {
			bRet = true;

			CBlockInfoTextZXG nodes = (CBlockInfoTextZXG) curre;
			this.m_strBlockTitle = nodes.m_strBlockTitle;
			
			this.newsItem = nodes.newsItem;
			this.column = nodes.column;
		}
		return bRet;
	}

	@Override
	public void RequestData() {
		/**
		 * 主动请求数据
		 */
		if (newsItem != null)
			loadNews(newsItem);

	}

	public final void setColumn(InfoItem infoCol) {
		this.column = infoCol;
	}

	public final void setNewsItem(InfoItem2 infoItem) {
		this.newsItem = infoItem;
	}

	@Override
	public void SetTitleView(String sTitle) {
		if (m_tvTitleText2 != null && defaultTitle != null) {
			m_tvTitleText2.setTextColor(Globals.titleTextColor);
			m_tvTitleText2.setText(defaultTitle);
		}
		// The argument goes only to m_TitleView.
		if (m_TitleView != null && sTitle != null)
			m_TitleView.setText(sTitle);
	}

	@Override
	public void StartSocket() {
		// Does the same as RequestData.
		if (newsItem != null)
			loadNews(newsItem);
	}
	
	public void onStringRequestError(StringRequest stringRequest) {
		// Closes the progress dialog opened by onStringRequestStart before showing the retry
		// toast.
		dialogDismiss();
		Toast.makeText( getContext(), "请稍候重试", Toast.LENGTH_SHORT).show();
	}

	public void onStringRequestStart(StringRequest stringRequest) {
		showInfoProgressDialog(this);
	}

	@Override
	public void onStringRequestSuccess(StringRequest stringRequest) {
		try {
			// The dialog is closed first, so it disappears even if parsing fails or the result is
			// null.
			dialogDismiss();
			
			Object obj = stringRequest.getResult();
			if (obj != null) {
				DataParser.getInstance();
				String string = DataParser.parseContent((String) obj);
				// Html.fromHtml followed by toString strips the parsed content down to plain text.
				Spanned resultStr = Html.fromHtml(string);
				
				String result = resultStr.toString();
				// htmlEncode makes the title, time and body show literally instead of being read
				// as markup. String.replace substitutes every occurrence of each placeholder.
				String template = htmlTemplate
						.replace("ymTitle", TextUtils.htmlEncode(newsItem.getTitle()))
						.replace("ymTime", TextUtils.htmlEncode(newsItem.getTime()))
						.replace("ymContent", TextUtils.htmlEncode(result));

				webView.getSettings().setDefaultTextEncodingName("UTF-8") ;
				// "%" must be escaped first. Otherwise the "%23" produced for "#" would become
				// "%2523". replaceAll takes regexes, which is why the backslash and "?" patterns
				// are escaped.
				template = template.replaceAll("%", "%25")
						.replaceAll("#", "%23").replaceAll("\\\\", "%5C")
						.replaceAll("\\?", "%3f");
				webView.loadData(template, "text/html", "utf-8");
			}
		} catch (Exception e) {
		}

	}
}
