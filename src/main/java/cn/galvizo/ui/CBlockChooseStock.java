package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.model.RequestParams;

import com.alnozo.ui.UrlConfig;

import java.util.Vector;

/**
 * 智能选股: the list of stock-picking features. Each entry opens a CBlockChooseStockFeature
 * with its request: the features (featureRequests) are asked by type from the stock-picking page,
 * the rankings (paramRequests) by name from the ranking page, with their column titles.
 */
public class CBlockChooseStock extends CBlock {

	/** Titles of the features, one per featureRequests entry. */
	protected static final String[] featureTitles = new String[] { "放量上涨", "创历史新高", "连续上涨", "主力资金流入" };
	/** Titles of the rankings, one per paramRequests entry. */
	protected static final String[] paramTitles = new String[] { "行业涨幅排行", "概念涨幅排行" };

	/** The requests of the features, asked by type. */
	public static RequestParams[] featureRequests = new RequestParams[] {
			new RequestParams(UrlConfig.xgJsonUrl, 1, "", "", 20, new String[] { "名称代码", "最新", "涨幅", "量比" }),
			new RequestParams(UrlConfig.xgJsonUrl, 2, "", "", 20, new String[] { "名称代码", "最新", "涨幅" }),
			new RequestParams(UrlConfig.xgJsonUrl, 3, "", "", 20, new String[] { "名称代码", "最新", "涨幅", "连涨天数" }),
			new RequestParams(UrlConfig.xgJsonUrl, 4, "", "", 20, new String[] { "名称代码", "最新", "涨幅", "净流入" }) };

	/** The requests of the rankings, asked by name (a negative type) and read under their key. */
	public static RequestParams[] paramRequests = new RequestParams[] {
			new RequestParams(UrlConfig.phJsonUrl, -1, "hy", "hy", 20, null),
			new RequestParams(UrlConfig.phJsonUrl, -2, "gn", "gn", 20, null) };

	/** Column titles of each ranking, handed to its request when it opens. */
	protected Vector paramItems = new Vector();

	protected LinearLayout content = null;

	public CBlockChooseStock(Context context) {
		super(context);
		initItems();
	}

	public CBlockChooseStock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItems();
	}

	private void initItems() {
		m_strBlockTitle = "智能选股";
		setOrientation(VERTICAL);
		paramItems.addElement(new String[] { "行业", "涨幅", "领涨股" });
		paramItems.addElement(new String[] { "概念", "涨幅", "领涨股" });
	}

	@Override
	public void InitBlock() {
		super.InitBlock();
		SetContentView();
		ReSetTitle();
	}

	/**
	 * The entries are fixed: nothing is asked of the server.
	 */
	@Override
	public void RequestData() {
	}

	/**
	 * The entries: a heading and one row per feature, then a heading and one row per ranking.
	 */
	@Override
	public void SetContentView() {
		if (content != null) {
			return;
		}
		setBackgroundColor(Globals.colorWhite);
		ScrollView scroll = new ScrollView(getContext());
		content = new LinearLayout(getContext());
		content.setOrientation(VERTICAL);
		scroll.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		content.addView(createHeading("特色选股"));
		for (int i = 0; i < featureRequests.length && i < featureTitles.length; i++) {
			TextView row = createRow(featureTitles[i]);
			row.setOnClickListener(new OpenFeatureBlockClickListener(this, i, featureTitles[i]));
			content.addView(row);
		}
		content.addView(createHeading("排行选股"));
		for (int i = 0; i < paramRequests.length && i < paramTitles.length; i++) {
			TextView row = createRow(paramTitles[i]);
			row.setOnClickListener(new OpenFeatureWithItemsClickListener(this, i, paramItems, paramTitles[i]));
			content.addView(row);
		}
	}

	private TextView createHeading(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextSize(16);
		tv.setTextColor(Globals.colorWhite);
		tv.setBackgroundColor(0xff3a5a8c);
		tv.setPadding(10, 6, 10, 6);
		return tv;
	}

	private TextView createRow(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextSize(Globals.fontSize);
		tv.setTextColor(Globals.colorBlack);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(16, 14, 16, 14);
		tv.setClickable(true);
		tv.setBackgroundResource(android.R.drawable.list_selector_background);
		return tv;
	}
}
