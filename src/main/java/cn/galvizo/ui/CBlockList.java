package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.ui.system.CBlockChangePwd;

import com.alnozo.stock.R;

import java.util.Vector;

/**
 * A screen of one list (layout cstock_dlist): the market lists chosen by the sub-title tabs
 * (ranking, main capital, featured news, sector monitor), the settings lists and the payment
 * list. Each item opens the block it names.
 */
public class CBlockList extends CBlock {

	/** List types. */
	public static final int LIST_SETTINGS = 0;
	public static final int LIST_RANKING = 1;
	public static final int LIST_CAPITAL = 2;
	public static final int LIST_NEWS = 3;
	public static final int LIST_SECTORS = 4;
	public static final int LIST_TRAINING = 5;
	public static final int LIST_ORDER = 6;
	public static final int LIST_PAYMENT = 7;
	public static final int LIST_SIMPLE_SETTINGS = 8;

	/** Payment options (names, codes: 1 card, 201-205 the memo of the payment way). */
	protected static Vector s_vPayNames = new Vector();
	protected static Vector s_vPayCodes = new Vector();

	public String[] itemTitles = new String[0];
	public short[] itemCodes = new short[0];
	public int listType = -1;
	public ListView listView = null;
	public AdapterView.OnItemClickListener itemClickListener = null;
	/** The icon of the market list shown (R.drawable.zdpm, zlzj, jpzx, bkjc). */
	public int selectedIcon = 0;

	public CBlockList(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public CBlockList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * The list view, made on first use.
	 */
	protected ListView ensureList() {
		if (listView == null) {
			listView = createOneListView();
			addView(listView);
		}
		return listView;
	}

	/**
	 * Fills the list with the given titles.
	 */
	public void fillList(ListView list, int type, String[] titles) {
		if (list == null) {
			return;
		}
		listType = type;
		ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1,
				titles == null ? new String[0] : titles);
		list.setAdapter(adapter);
	}

	private void showItems(int type, String[] titles, short[] codes, AdapterView.OnItemClickListener listener) {
		itemTitles = titles;
		itemCodes = codes;
		ListView list = ensureList();
		list.removeAllViewsInLayout();
		fillList(list, type, titles);
		itemClickListener = listener;
		list.setOnItemClickListener(listener);
	}

	@Override
	public void SetContentView() {
		ensureList();
	}

	/**
	 * The block has no server request of its own.
	 */
	@Override
	public void RequestData() {
	}

	// ---- sub-title tabs ----------------------------------------------------------------------

	/**
	 * The market tabs over the lists.
	 */
	protected void initMarketTabs() {
		if (m_SubTitleBar == null) {
			return;
		}
		m_SubTitleBar.clear();
		addTab("涨跌排名", new RankingClickListener(this));
		addTab("主力资金", new CapitalFlowClickListener(this));
		addTab("板块监测", new IconSelectListener(this));
		addTab("精品资讯", new SubTitleToggleListener(this));
		addTab("大盘", new GridBlockClickListener(this));
		addTab("期货", new OpenBlockGridListener(this));
		addTab("基金", new OpenStockGridListener(this));
		addTab("股市直播", new LiveBroadcastClickListener2(this));
		addTab("实时消息", new RealtimeMessageClickListener(this));
		addTab("刷新", new RefreshSubTitleClickListener(this));
		m_SubTitleBar.refresh();
	}

	/**
	 * The market tabs again when the list comes back (InitBlock).
	 */
	@Override
	protected boolean SetSubTitleBar() {
		if (selectedIcon == 0) {
			return false;
		}
		initMarketTabs();
		return true;
	}

	private void addTab(String title, View.OnClickListener listener) {
		TextView tv = createOneSubTitle(title, 15, 3, 3, R.attr.subtitle_style_oneCBlockPager_field);
		tv.setOnClickListener(listener);
		m_SubTitleBar.addTitle(tv);
	}

	/**
	 * The market list of the given icon.
	 */
	public void showByIcon(int icon) {
		selectedIcon = icon;
		initMarketTabs();
		updateContent();
	}

	/**
	 * Shows the list of the selected icon.
	 */
	public void updateContent() {
		if (selectedIcon == R.drawable.zlzj) {
			showCapitalFlow();
		} else if (selectedIcon == R.drawable.jpzx) {
			showFeaturedNews();
		} else if (selectedIcon == R.drawable.nbskt) {
			showTraining();
		} else if (selectedIcon == R.drawable.wtjy) {
			showOrders();
		} else if (selectedIcon == R.drawable.xtgn) {
			showSecondaryList();
		} else if (selectedIcon == R.drawable.bkjc) {
			showItems(LIST_SECTORS, new String[] { "行业板块", "概念板块", "地区板块" }, new short[] { 18, 19, 20 },
					new BlockItemClickListener(this, new String[] { "行业板块", "概念板块", "地区板块" },
							new short[] { 18, 19, 20 }));
		} else {
			showRanking();
		}
	}

	/** 涨跌排名: the markets (Globals.marketNames indices), each opens its grid. */
	public void showRanking() {
		String[] titles = new String[] { "沪深A股", "上证A股", "上证B股", "深证A股", "深证B股", "上证基金", "深证基金",
				"上证债券", "深证债券", "中小板", "权证" };
		short[] codes = new short[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		showItems(LIST_RANKING, titles, codes, new GridItemClickListener(this, codes));
	}

	/** 主力资金: the markets (Globals.marketNames indices; -14 创业板 as in CBlockGrid), each opens the main-capital grid. */
	public void showCapitalFlow() {
		String[] titles = new String[] { "沪深A股", "上证A股", "深证A股", "中小板", "创业板" };
		short[] codes = new short[] { 0, 1, 3, 9, -14 };
		showItems(LIST_CAPITAL, titles, codes, new MainFundItemClickListener(this, titles, codes));
	}

	/** 精品资讯: the news columns; the last one opens the list of finance columns. */
	public void showFeaturedNews() {
		String[] titles = new String[] { "今日要闻", "个股资讯", "行业研究", "理财" };
		short[] codes = new short[] { 500, 501, 502, 17 };
		showItems(LIST_NEWS, titles, codes, new NewsItemClickListener(this, titles, codes));
	}

	/** 培训: the training columns. */
	public void showTraining() {
		String[] titles = new String[] { "新手入门", "技术分析", "软件使用" };
		short[] codes = new short[] { 601, 602, 603 };
		showItems(LIST_TRAINING, titles, codes, new TrainingItemClickListener(this, titles, codes));
	}

	/** Fills the list shown again. */
	public void refreshList() {
		ListView list = ensureList();
		list.removeAllViewsInLayout();
		fillList(list, listType, itemTitles);
		if (itemClickListener != null) {
			list.setOnItemClickListener(itemClickListener);
		}
	}

	/** The settings changed: the list and the screen are drawn again. */
	public void refreshDisplay() {
		refreshList();
		invalidate();
		if (getActivity() != null) {
			getActivity().refreshMain();
		}
	}

	/**
	 * Selects the market item of the menu bar.
	 */
	public void SetQutoMenuBar() {
		if (m_MenuBar != null && m_rlMarket != null) {
			m_MenuBar.selectItem(m_rlMarket);
		}
	}

	// ---- entry lists -------------------------------------------------------------------------

	/** The market lists, on 涨跌排名. */
	public void showPrimaryList() {
		showByIcon(R.drawable.zdpm);
	}

	/** 委托交易: telephone orders and trading. */
	public void showOrders() {
		String[] titles = new String[] { "电话委托", "委托管理", "证券交易" };
		short[] codes = new short[] { 0, 1, 2 };
		showItems(LIST_ORDER, titles, codes, new OrderItemClickListener(this, codes));
	}

	/** The short settings list. */
	public void showList() {
		String[] titles = new String[] { "用户登录", "注册说明", "缴费说明", "权限说明", "常见问题", "缴费", "联系我们", "快捷键",
				"系统选项", "关于", "主页设置", "帮助", "网络测试", "修改密码", "刷新间隔" };
		short[] codes = new short[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 16 };
		showItems(LIST_SIMPLE_SETTINGS, titles, codes, new SimpleSettingsItemClickListener(this, codes));
	}

	/** 系统功能: the settings list. */
	public void showSecondaryList() {
		String[] titles = new String[] { "用户登录", "注册说明", "缴费说明", "权限说明", "常见问题", "缴费", "联系我们", "快捷键",
				"系统选项", "关于", "主页设置", "帮助", "修改密码", "使用说明" };
		short[] codes = new short[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15 };
		showItems(LIST_SETTINGS, titles, codes, new SettingsItemClickListener(this, codes));
	}

	/**
	 * The help text of the settings list.
	 */
	public String GetHelpString() {
		return "上下键选择，确定键进入；在任何页面点击\"搜索股票\"可输入代码、拼音首字母或快捷键。";
	}

	// ---- payment -----------------------------------------------------------------------------

	/**
	 * The payment ways, once.
	 */
	public static void loadPaymentList() {
		if (s_vPayNames.size() > 0) {
			return;
		}
		String[] names = new String[] { "充值卡缴费", "手机话费缴费", "银行卡缴费", "支付宝缴费", "财付通缴费", "营业部缴费" };
		short[] codes = new short[] { 1, 201, 202, 203, 204, 205 };
		for (int i = 0; i < names.length; i++) {
			s_vPayNames.addElement(names[i]);
			s_vPayCodes.addElement(Short.valueOf(codes[i]));
		}
	}

	/**
	 * The payment list: each way opens its card or memo block.
	 */
	public void initPaymentList() {
		loadPaymentList();
		m_strBlockTitle = "缴费";
		int n = s_vPayNames.size();
		String[] titles = new String[n];
		short[] codes = new short[n];
		for (int i = 0; i < n; i++) {
			titles[i] = (String) s_vPayNames.elementAt(i);
			codes[i] = ((Short) s_vPayCodes.elementAt(i)).shortValue();
		}
		showItems(LIST_PAYMENT, titles, codes, new CardMemoItemClickListener(this, codes));
	}

	// ---- setting dialogs ---------------------------------------------------------------------

	/** Ids of the radio buttons made here. */
	private static int s_nRadioId = 0x1000;

	private RadioButton addRadio(RadioGroup group, String text) {
		RadioButton rb = new RadioButton(getContext());
		rb.setId(++s_nRadioId);
		rb.setText(text);
		group.addView(rb);
		return rb;
	}

	/**
	 * 系统选项: which chart the goods menu bar puts first, and the text size (in the dialog
	 * under it).
	 */
	public void showSystemOption() {
		showTextSizeSetting();
		RadioGroup group = new RadioGroup(getContext());
		RadioButton trend = addRadio(group, "走势图优先");
		RadioButton kline = addRadio(group, "K线图优先");
		boolean first = Globals.hasFlagA == Globals.flagOne;
		trend.setChecked(first);
		kline.setChecked(!first);
		trend.setOnCheckedChangeListener(new RadioLinkListener(this, trend, kline));
		kline.setOnCheckedChangeListener(new InverseRadioLinkListener(this, trend, kline));
		AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("系统选项").setView(group)
				.setPositiveButton(m_strOK, new SecondModeConfirmListener(this, trend, kline))
				.setNegativeButton(m_strCancel, new DismissDialogListener2(this)).create();
		dialog.setOnDismissListener(new DialogDismissListener(this));
		dialog.show();
	}

	/**
	 * 字体大小: large, small or medium text.
	 */
	public void showTextSizeSetting() {
		RadioGroup group = new RadioGroup(getContext());
		RadioButton large = addRadio(group, "大");
		RadioButton small = addRadio(group, "小");
		RadioButton medium = addRadio(group, "中");
		large.setChecked(Globals.fontSize == 19);
		small.setChecked(Globals.fontSize == 15);
		medium.setChecked(Globals.fontSize == 17);
		group.setOnCheckedChangeListener(new RadioGroupSyncListener(this, large, small, medium));
		new AlertDialog.Builder(getContext()).setTitle("字体大小").setView(group)
				.setPositiveButton(m_strOK, new TextSizeConfirmListener(this, large, small, medium))
				.setNegativeButton(m_strCancel, new CancelDialogListener2(this)).create().show();
	}

	/**
	 * 主页设置: the classic grid or the default home.
	 */
	public void showHomePageSetting() {
		RadioGroup group = new RadioGroup(getContext());
		RadioButton grid = addRadio(group, "经典九宫格");
		RadioButton home = addRadio(group, "默认主页");
		boolean first = Globals.modeTwo == Globals.sortMode;
		grid.setChecked(first);
		home.setChecked(!first);
		grid.setOnCheckedChangeListener(new RadioPairCheckListener(this, grid, home));
		home.setOnCheckedChangeListener(new InverseRadioPairCheckListener(this, grid, home));
		new AlertDialog.Builder(getContext()).setTitle("主页设置").setView(group)
				.setPositiveButton(m_strOK, new FirstModeConfirmListener(this, grid, home))
				.setNegativeButton(m_strCancel, new CloseDialogListener(this)).create().show();
	}

	/**
	 * 刷新间隔: the seconds between refreshes (6 to 999), typed on the in-app keyboard.
	 */
	public void showNumberSetting() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(VERTICAL);
		ymEditBox box = ymEditBox.create(getContext(), 0, false);
		Button ok = new Button(getContext());
		ok.setText(m_strOK);
		if (box != null) {
			box.getEditText().setText(String.valueOf(Globals.timeoutSec));
			layout.addView(box);
		}
		layout.addView(ok);
		AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("刷新间隔(秒)").setView(layout)
				.setNegativeButton(m_strCancel, new CancelDialogListener2(this)).create();
		if (box != null) {
			ok.setOnClickListener(new SetNumberConfirmClickListener(this, box, dialog));
		}
		dialog.show();
	}

	/**
	 * 修改密码: a registered user changes the password; others are asked to register first.
	 */
	public void showChangePassword() {
		if (Globals.dataStatus == 0 && !Globals.isDemo) {
			new AlertDialog.Builder(getContext()).setTitle("温馨提示").setMessage("修改密码前请先注册。")
					.setPositiveButton(m_strOK, new MemoDialogClickListener(this))
					.setNegativeButton(m_strCancel, new CloseDialogListener(this)).create().show();
			return;
		}
		CBlockChangePwd block = (CBlockChangePwd) SwitchBlock(R.layout.cstock_changpwd, R.id.c_block);
		if (block != null) {
			block.m_blockBack = this;
			AddBlock(block);
		}
	}
}
