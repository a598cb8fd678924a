/*
 * Shows a paged, sortable table of quote rows inside a CBlock and runs the request and response
 * cycle that fills it. A setBlock call or OnReSume runs initBlockState, which picks the goods
 * array, the displayed column codes and titles (activeSortCodes and activeSortTitles) and the sort
 * field. InitData and prepareRequestIds then set up the ids that a watch or recent list must send.
 * WriteData serialises the request in the byte layout that GetDataLength measures, and ReadData
 * decodes the bit-packed reply into goods before posting GridPageLoadTask to the handler.
 * notifyDataChanged and refreshView call updateContentView, which turns goods into GridRow maps
 * through fillListRows, hands them to a GridRowAdapter inside a ScrollListView and styles the
 * sortable headers.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.StockFrameManager;
import cn.galvizo.ctrl.CScrollItemPage;
import cn.galvizo.ctrl.ControlFactory;
import cn.galvizo.ctrl.GridRow;
import cn.galvizo.ctrl.GridRowAdapter;
import cn.galvizo.ctrl.ScrollListView;
import cn.galvizo.ctrl.ymScrollPageBar;
import cn.galvizo.data.DataReader;
import cn.galvizo.data.DataWriter;
import cn.galvizo.data.Goods;
import cn.galvizo.data.GoodsItem;
import cn.galvizo.data.MarketTabInfo;
import cn.galvizo.data.AdDatabase;
import cn.galvizo.level2.CStock;
import cn.galvizo.protocol.DataItem;
import cn.galvizo.protocol.PacketReader;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.policy.CachePolicy;
import cn.galvizo.cache.entry.GridCacheEntry;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CBlockGrid extends CBlock
{
	/**
	 * Values of marketKind. TYPE_MARKET selects request type 21413, a 4-bit data kind in replies,
	 * the per-market column tables and the "sortid" record; TYPE_WATCHLIST selects 22009, a 2-bit
	 * data kind, the rank column tables and the "sortidL2" record.
	 */
	public static int TYPE_MARKET = 0;
	public static int TYPE_WATCHLIST = 1;

	/**
	 * Upper bound on rows: ReadData clamps the item count it decodes to this value, and
	 * initBlockState builds this many empty Goods placeholders for every block type other than 12
	 * and 13.
	 */
	protected static int MAX_ITEMS = 100;
	
	public static boolean sFlagUnused = false;
	
	/**
	 * Sort codes and titles are parallel arrays matched by index, so each codes table must have
	 * the same length as its titles table; loadSortConfig and lookupSortTitle rely on this. The
	 * sign of sortField carries the direction: refreshHeaderStyle shows a down arrow for a
	 * positive code and an up arrow for a negative one, and switchSortColumn negates the code when
	 * the same column is chosen again.
	 */
	public static short[] SORT_CODES_DEFAULT = {2, 42, 41, 5, 6, 91, 40, 46, 48, 93, 92, -2, 28, 29, 30, 31};
	
	public static String[] SORT_TITLES_DEFAULT = {"最新", "涨幅", "涨跌", "总手", "总额", "换手", "量比", "震幅", "涨速", "5日涨", "5日换", "代码", "每股收益", "流通市值", "市盈率", "评级"};

	public static short[] SORT_CODES_SHORT = {2, 42, 41, 5, 6, 91, 40, 46, 48, 93, 92};

	public static String[] SORT_TITLES_SHORT = {"最新", "涨幅", "涨跌", "总手", "总额", "换手", "量比", "震幅", "涨速", "5日涨", "5日换"};

	public static short[] SORT_CODES_HK = {2, 42, 41, 3, 4, 0, 5, 6, 46, 48, 93};
	
	public static String[] SORT_TITLES_HK = {"最新", "涨幅", "涨跌", "最高", "最低", "昨收", "总手", "总额", "震幅", "涨速", "5日涨"};
	
	public static short[] SORT_CODES_INDEX = {2, 42, 41, 1, 3, 4, 0};
	
	public static String[] SORT_TITLES_INDEX = {"最新", "涨幅", "涨跌", "今开", "最高", "最低", "昨收"};
	
	public static short[] SORT_CODES_MARKET = {2, 42, 41, 5, 6, 91, 40, 46, 48, 93, 92};
	
	public static String[] SORT_TITLES_MARKET = {"最新", "涨幅", "涨跌", "总手", "总额", "换手", "量比", "震幅", "涨速", "5日涨", "5日换"};

	/**
	 * These code tables are stored into sortFieldCodes by the branch of initBlockState that
	 * matches the block type; they carry no titles.
	 */
	public static short[] SORT_CODES_FUTURES = {93, 93, -93, 92, 42, -42, 91};

	public static short[] SORT_CODES_ALL = {42, 42, -42, 5, 6, 40, 91, 46, 48, 93, -93, 92};

	public static short[] SORT_CODES_MOVE = {0, 2, -2, 42, -42};

	public static short[] SORT_CODES_POSITION = {0, 42, -42, 18, 19, 12, 13, 14, 17, 16, 5, 6};

	public static short[] SORT_CODES_LIST2 = {20, 20, 26, 22, 21, 24, 25, 42, 93, 92};

	protected static boolean sFlagInit = false;
	
	private long lastTestTime;
	
	/**
	 * The horizontal sub-scroll bar is built only on the first setBlock call; the flag is cleared
	 * right after buildSubScrollBar runs.
	 */
	public boolean needsInit = true;
	
	public short blockType = 0;
		
	/**
	 * Slot in savedSortCodes that remembers this category's sort code; initBlockState sets it from
	 * 0 to 4, and WriteData sends it as one byte of the request.
	 */
	protected byte sortIndex = 0;
	
	protected int marketKind = CBlockGrid.TYPE_MARKET;
		
	protected String subTitle = "";
	
	/**
	 * Ids sent in the request for list blocks; each one adds 4 bytes to GetDataLength and one int
	 * to WriteData, so the two must stay in step.
	 */
	protected int[] selectedIds = null;
	
	/**
	 * Number of columns pinned on the left. Index arithmetic throughout uses fixedColumns - 1 as
	 * the offset into activeSortCodes, so with the value 1 the scrollable columns start at index
	 * 0.
	 */
	protected int fixedColumns = 1;
	
	/**
	 * Number of scrollable columns shown at once, recomputed by updateContentView; the column
	 * width is width / (fixedColumns + visibleRows), e.g. 480 / (1 + 4) = 96 pixels.
	 */
	protected int visibleRows = 3;

	public int itemCount = 0;
	
	/**
	 * Cursor used by nextGoods and previousGoods; both wrap around itemCount, and ReadData resets
	 * it to 0 when it falls outside the new rows.
	 */
	int currentIndex = 0;
	
	public Goods[] goods = null;
	
	/**
	 * Sort code sent to the server; a negative value means the reverse order of the same column.
	 */
	protected short sortField = 0;
	
	protected short[] sortFieldCodes = null;
	
	/**
	 * First int of every request; ReadData replaces it with an 18-bit value from the reply and
	 * copies it into each row's updateTime, and WriteData sends real ids only once it is positive.
	 */
	protected int pageOffset = 0;
		
	private int startIndex = 0;
	private int endIndex = 0;
	
	/**
	 * Row total reported by the server; it drives the page labels, the "more" footer and how far
	 * pageDown may move.
	 */
	protected int totalCount = 0;
	
	/**
	 * Offset of the first requested row; it is sent as a short in the request and forms part of
	 * the cache key.
	 */
	public int scrollOffset = 0;
	
	/**
	 * When set, the next refreshView or notifyDataChanged rebuilds headers, footer and adapter by
	 * calling updateContentView(true), then clears the flag.
	 */
	protected boolean needsRefresh = true;
	
	/**
	 * Columns currently shown, matched by index; the first entry feeds the third fixed cell of
	 * each row and the rest feed the scrollable cells.
	 */
	private short[] activeSortCodes = null;
	private String[] activeSortTitles = null;
	
	/**
	 * Sub-tab of the capital-flow view; values 2 to 5 select a fixed column set in initBlockState,
	 * -1 means unset, and SetSubTitleBar turns a negative value into 1.
	 */
	public short subType = -1;
	
	/**
	 * Saved page index and scroll offset of the sub-scroll bar; scrollPageBarTo refreshes it,
	 * OnReSume carries it to the new instance and buildSubScrollBar restores from it.
	 */
	ControlFactory pageBarState = ControlFactory.create();
	
	protected boolean isLoaded = false;
	
	/**
	 * Multiplier with m_nLinesPerPage: their product is the row count requested and the step used
	 * by pageUp and pageDown.
	 */
	protected int pagesPerScreen = 1;
	
	protected int pageCount = 0;
	
	/**
	 * One remembered sort code per category slot, indexed by sortIndex; market blocks use five
	 * slots and watch lists three, and saveSortConfig and loadSortSettings persist the array.
	 */
	private short[] savedSortCodes = {42, 93, 2, -2, 0};
	
	/**
	 * Columns for block type 22, selected with sortIndex 4; these codes are not passed through
	 * loadSortConfig, so no stored column layout replaces them.
	 */
	private String[] sampleTitles = new String[] {"样本量", "样本均价", "成交", "平均股本", "总市值", "占比%", "静态市盈率", "代码"};

	private short[] sampleCodes = new short[] {990, 991, 2, 992, 993, 994, 995, -2};
	
	private short[] fundSortCodes = new short[] {42, 93, 92, 91};
	private String[] fundSortTitles = new String[] {"涨幅", "5日涨", "5日换", "换手"};
	
	private short[] netValueSortCodes = new short[] {2, 42, 41, -2};
	private String[] netValueSortTitles = new String[] {"净值", "涨幅", "涨跌", "代码"};
	
	private short[] positionSortCodes = new short[] {2, 42, 41, 12, 13, 14, 18, 19, 17, 16, 5, 6, -2};
	private String[] positionSortTitles = new String[] {"最新", "涨幅", "涨跌", "现增仓", "日增仓", "持仓量", "基差", "基差%", "前结算", "结算价", "总手", "总额", "代码"};
	
	private short[] holdSortCodes = new short[] {2, 42, 41, 12, 13, 14, 17, 16, 5, 6};
	private String[] holdSortTitles = new String[] {"最新", "涨幅", "涨跌", "现增仓", "日增仓", "持仓量", "前结算", "结算价", "总手", "总额"};
	
	private short[] dailySortCodes = new short[] {2, 42, 41, 12, 13, 14, 17, 16, 5, 6};
	private String[] dailySortTitles = new String[] {"最新", "涨幅", "涨跌", "现增仓", "日增仓", "持仓量", "前结算", "结算价", "总手", "总额"};
	
	private short[] blockSortCodes = new short[] {2, 42, 41, 12, 13, 14, 17, 16, 5, 6};
	private String[] blockSortTitles = new String[] {"最新", "涨幅", "涨跌", "现增仓", "日增仓", "持仓量", "前结算", "结算价", "总手", "总额"};

	private short[] futuresSortCodes = new short[] {2, 42, 41, 12, 13, 14};
	private String[] futuresSortTitles = new String[] {"最新", "涨幅", "涨跌", "现增仓", "日增仓", "持仓量"};
	
	private short[] tradeSortCodes = new short[] {2, 42, 41, 12, 13, 14, 17, 16, 5, 6};
	private String[] tradeSortTitles = new String[] {"最新", "涨幅", "涨跌", "现增仓", "日增仓", "持仓量", "前结算", "结算价", "总手", "总额"};
	
	/**
	 * Row span used to derive endIndex in initBlockState; startIndex 0 gives endIndex 0 + 4 - 1 =
	 * 3.
	 */
	private int linesPerPage = 4;
	
	private short[] rankSortCodes = new short[] {20, 26, 21, 22, 24, 25, 42, 93, 92};
	private String[] rankSortTitles = new String[] {"当日买", "大单比率", "5日买", "连续买", "10日增", "20日增", "涨幅", "5日涨", "5日换"};

	/**
	 * Default labels of the sub-scroll bar; buildSortPage pairs each label index with an entry of
	 * its own market-code array, so the order here matters.
	 */
	public String[] marketTitles = {"沪深Ａ股", "中小板", "创业板", "新股板块", "港股", "上证Ａ股", "深证Ａ股", "上证Ｂ股", "深证Ｂ股", "上证基金", "深证基金", "上证债券", "深证债券", "权证", "上证退市", "深证退市", "外汇", "协议转让", "做市转让", "竞价转让", "两网退市", "其他转让"};

	public String[] indexTitles = {"沪深指数", "申万指数", "全球指数"};
	
	public String[] watchTitles = {"自选行情"};
	public String[] futuresTitles = {"股指期货", "上海期货", "大连期货", "郑州期货", "外盘期货", "期货集合"};
	public String[] fundTitles = {"开放基金"};
	public String[] boardTitles = {"板块全景", "行业板块", "概念板块", "地区板块"};
	
	public String[] boardDetailTitles = {"沪深Ａ股", "中小板", "创业板", "板块资金", "概念板块", "行业板块", "地区板块", "上证Ａ股", "深证Ａ股", "上证Ｂ股", "深证Ｂ股", "上证基金", "深证基金", "上证债券", "深证债券", "权证", "上证退市", "深证退市", "外汇"};
	
	protected ScrollListView listView = null;
	protected LinearLayout headerLayout = null;
	protected LinearLayout emptyLayout = null;
	protected GridRowAdapter listAdapter = null;
	protected ArrayList listRows = null;
	
	protected TextView headerLabel1 = null;
	protected TextView moreButton = null;
	protected TextView headerLabel3 = null;
	protected TextView headerLabel4 = null;
	protected TextView headerLabel5 = null;
	
	protected RelativeLayout titleLayout = null;

	protected GridView gridView = null;
	protected ArrayList gridItems = new ArrayList();
	protected boolean isGridReady = false;
	
	protected ViewGroup subScrollContainer = null; 
	protected LinearLayout bottomLayout = null;
	
	int subPageIndex = 0;
	int selectedSubIndex = -1;
	
	protected TextView leftTitleView = null;
	protected TextView rightTitleView = null; 
		
	protected boolean showTitleButtons = true;
	
	boolean hasExtraRow = false;
	
	public boolean isSorted = false;
	protected int lastSortIndex = -1;
	protected boolean isAscending = true;
	
	protected int pageCursor = 0;
	protected int lastPageCursor = 0;
	
	/**
	 * Labels per page of the sub-scroll bar; buildSubScrollBar splits the label list into pages of
	 * this size.
	 */
	private int rowsPerPage = 4;
	private boolean isResuming = false;
	/**
	 * Refresh interval restored from a cache entry by loadFromCache.
	 */
	int timeoutValue = 100000;
	
	private boolean isOpenable = true;

	/**
	 * When set, its titles and type codes replace the built-in sub-bar labels and markets, and
	 * SetSubTitleBar hides the sub-title bar.
	 */
	MarketTabInfo customInfo = null;
	protected int textColor = Globals.colorWhite;
	
	/**
	 * Direction and column of the local sort that updateContentView applies to block types 11 and
	 * 22; highlightIndex -1 leaves the rows in server order.
	 */
	public boolean isHighlighted = false;
	public int highlightIndex = -1;
	public Goods[] cachedGoods = null;
	
	protected int textSize = 13;
	
	protected PopupWindow popupMenu;
	
	/**
	 * Creates an outside-touchable popup with the shared background and passes "g" to setCache
	 * before any cache lookup through getCache or getKey.
	 */
	public CBlockGrid(Context context)
	{
		super(context);		
		if(popupMenu == null){
			popupMenu = new PopupWindow(context);
			popupMenu.setOutsideTouchable(true);
			popupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.popbackground));
		}	
		setCache("g");
	}
	
	/**
	 * Same setup as the single-argument constructor, used when the view is inflated from a layout.
	 */
	public CBlockGrid(Context context, AttributeSet attrs)
	{
		super(context, attrs);		
		if(popupMenu == null){
			popupMenu = new PopupWindow(context);
			popupMenu.setOutsideTouchable(true);
			popupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.popbackground));
		}	
		setCache("g");
	}
	
	/**
	 * Builds one page of the sub-scroll bar: each non-null label becomes a weighted cell holding a
	 * clickable TextView, and each null label becomes an empty placeholder that keeps the cells
	 * evenly spaced. keyBase is the index of the page's first label in the whole list, so i = col
	 * + keyBase is the global index handed to GridMenuItemListener; with four labels per page, the
	 * second label on the second page gets i = 1 + 4 = 5.
	 */
	private CScrollItemPage buildSortPage(String[] keys, int keyBase)
	{
		CScrollItemPage ret = new CScrollItemPage(getContext());
		
		ret.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		ret.setGravity(Gravity.CENTER);
		
		Activity activity = ((Activity) getContext());
		int count = keys == null ? 0 : keys.length;
		
		for (int col = 0; col < count; col ++)
		{	
			if (keys[col] != null){
				
				String strKey = keys[col];
				LinearLayout ll = new LinearLayout(getContext());
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				param.weight = 1f;
				param.gravity = Gravity.CENTER;
				ll.setLayoutParams(param);
				ll.setGravity(Gravity.CENTER);
				
				int i = col + keyBase;
				TextView tv = new TextView(getContext(), null, R.attr.subtitle_style_four);
				int padding = getResources().getDimensionPixelSize(R.dimen.d10);
				
				Paint paint = new Paint();
				paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.subScrollTitlebar_textsize));
				int w = (int) paint.measureText(strKey);
				// The cell is the measured text width plus padding; on 320-pixel screens only half
				// the padding is added so more labels fit.
				int width = Globals.screenWidth() == 320 ? padding / 2 + w : padding + w; 
				LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.FILL_PARENT);
				
				tv.setGravity(Gravity.CENTER);
				tv.setText(strKey);
				tv.setTextSize(13);
				if (Globals.screenWidth() == 320)
				{
					int smallPad = getResources().getDimensionPixelSize(R.dimen.d4);
					tv.setPadding(smallPad, smallPad, smallPad, smallPad);
				}
				else
				{
					int xPad = getResources().getDimensionPixelSize(R.dimen.d5);
					int yPad = getResources().getDimensionPixelSize(R.dimen.d4);
					tv.setPadding(xPad, yPad, xPad, yPad);
				}
				tv.setLayoutParams(tvParam);
				
				GridMenuItemListener listener;
				
				// Block types 17 and 13 get labels without a click listener.
				if (blockType != 17 && blockType != 13){				
					// Default labels and market codes are parallel by index; the listener uses its
					// global index i to pick the label, the market code and, when present, the
					// sub-code.
					String[] marketComs = { 
						"沪深Ａ股", "中小板", "创业板", "新股未分红", 
						"港股", "上证Ａ股", "深证Ａ股",
						"上证Ｂ股", "深证Ｂ股", 
						"上证基金", "深证基金", "上证债券", 
						"深证债券", "权证", "上证退市", "深证退市", "外汇",
						"协议转让", "做市转让", "竞价转让",
						"两网退市", "其他转让"
					};
					
					short[] markets = new short[] {
						0, 9, -14, -14, 21, 1, 3, 2, 4, 5, 6,
						7, 8, 10, 31, 32, 38, -14, -14, -14, -14, -14 };
					
					short[] subCodes = null;
					int marketKind = CBlockGrid.TYPE_MARKET;
					String title = "涨跌排名";
					
					// Index, fund and futures views replace both arrays with their own shorter
					// tables and titles.
					if (this.marketKind == CBlockGrid.TYPE_MARKET && (blockType == 11 || blockType == 22 || blockType == 19 || blockType == 17)) {
						
						switch (blockType) {
						case 11:
						case 22:
							markets = new short[] {11, 40, 30};
							marketComs = indexTitles;
							subCodes = new short[3];
							title = "大盘分析";
							marketKind = CBlockGrid.TYPE_MARKET;
							break;
						case 17:
							markets = new short[] {17};
							marketComs = fundTitles;
							title = "基金净值";
							marketKind = CBlockGrid.TYPE_MARKET;
							break;
						case 19:
							markets = new short[] {19, 33, 34, 35, 37, 39};
							marketComs = futuresTitles;
							title = "期货";
							marketKind = CBlockGrid.TYPE_MARKET;
							break;
						default:
							break;
						}
						
					}else if (this.marketKind == CBlockGrid.TYPE_MARKET && (blockType == 18 || blockType == 16
							|| blockType == 14 || blockType == 15)) {
						
						marketComs = boardTitles;
						markets = new short[] {18, 15, 14, 16};
						marketKind = CBlockGrid.TYPE_MARKET;
						title = "板块监测";
					}else if (this.marketKind == TYPE_WATCHLIST && (blockType == 18 ||
							((blockType >= 0 && blockType < 18) || blockType == -14) && blockType != 12 && subType >= 0)) {
						
						marketComs = boardDetailTitles;								
						markets = new short[] {
							0, 9, -14, 18, 14, 15, 16, 1, 3, 2,
							4, 5, 6, 7, 8, 10, 31, 32, 38 };
						
						subCodes = subType > 0 ? new short[] {subType, subType, subType, subType, subType,
							subType, subType, subType, subType, subType,
							subType, subType, subType, subType, subType,
							subType, subType, subType, subType, subType}
							: new short[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
						
						marketKind = TYPE_WATCHLIST;
						title = "主力资金";
						
					}else {
						switch (blockType) {
						// Watch list: both entries use market 12, and only the second carries
						// sub-code 1; the label index 0 or 1 picks the market or watch-list kind,
						// and other indexes keep TYPE_MARKET.
						case 12:
						{
							markets = new short[] {12, 12};
							marketComs = watchTitles;
							int[] marketKinds = new int[] {CBlockGrid.TYPE_MARKET, TYPE_WATCHLIST};
							subCodes = new short[2];
							subCodes[1] = 1;
							title = "我的自选";
							marketKind = CBlockGrid.TYPE_MARKET;
							if (i >= 0 && i <= 1) {
								marketKind = marketKinds[i];
							}
						}
							break;
						default:
							break;
						}
					}
					
					// A custom tab set overrides the arrays chosen above; the title becomes the
					// label at i when i is within the type list, or the default ranking title
					// otherwise.
					if (customInfo != null) {
						markets = customInfo.getTypes();
						marketComs = customInfo.getTitles();
						title = i < markets.length ? marketComs[i] : "涨跌排名";
						if (marketComs != null) {
							subCodes = new short[marketComs.length];
						}
						marketKind = CBlockGrid.TYPE_MARKET;
					}
					listener = new GridMenuItemListener(this, i, marketComs, subCodes, markets, title, marketKind);
				}else {
					listener = null;
				}
				tv.setOnClickListener(listener);
				ll.addView(tv);
				ret.addView(ll);
			}else{
				TextView tv = (TextView) activity.getLayoutInflater().inflate(R.layout.menutext, null);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				param.weight = 1f;
				tv.setGravity(Gravity.CENTER);
				tv.setTag("");
				tv.setText("");
				tv.setLayoutParams(param);
				ret.addView(tv);
			}
		}
		
		return ret;
	}
	 
	/**
	 * Reads length characters of 16 bits each; a negative length fails with an IOException, and
	 * zero gives an empty string.
	 */
	private static String readPacketChars(PacketReader reader, int length) throws Exception
	{
		if (length < 0) {
			throw new java.io.IOException("invalid string length: " + length);
		}
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < length; k++) {
			sb.append((char) reader.readBits(16, true));
		}
		return sb.toString();
	}
	
	/**
	 * Linear search that returns the title at the first index whose code matches, or "" when the
	 * code is absent; with the default tables, code 42 gives the title at index 1.
	 */
	private static String lookupSortTitle(short sortCode, short[] sortCodes, String[] sortTitles)
	{
		for(int i=0;i<sortCodes.length;i++){
			if(sortCode == sortCodes[i]){
				return new String(sortTitles[i]);
			}
		}
		
		return "";
	}

	/**
	 * marketKind must be set before initBlockState, because that method branches on it to choose
	 * columns, title and the sort record key.
	 */
	private synchronized void setBlockWithMarket(CBlock blockBack, short blockType, String subTitle, short sortField, int marketKind)
	{	
		this.m_blockBack = blockBack;
		this.marketKind = marketKind;
		prepareSortType(blockType);
		initBlockState("", blockType, subTitle, sortField);	
		if(needsInit)
		{
			buildSubScrollBar();
			needsInit = false;
		}
	}
	
	static void fillRows(CBlockGrid grid, Goods[] goods)
	{
		grid.fillListRows(goods);
	}
	
	/**
	 * Resets the paging counters only when the block type changes or no rows exist yet, so
	 * reapplying the same type keeps its position. Block types 12 and 13 get one Goods per entry
	 * of Globals.recentStocks or Globals.recentStockNames, carrying only the id; every other type
	 * gets MAX_ITEMS empty placeholders.
	 */
	private synchronized void initBlockState(String strBlockTitle, short blockType, String subTitle, short sortField)
	{
		needsRefresh = true;
		if (this.blockType != blockType || goods == null) {
			itemCount = 0;
			currentIndex = 0;
			selectedIds = null;
			pageOffset = 0;
			totalCount = 0;
			pagesPerScreen = 1;
			scrollOffset = 0;
		}
		int maxItems = MAX_ITEMS;
		if (blockType == 12) {
			int count = Globals.recentStocks == null ? 0 : Globals.recentStocks.size();
			goods = new Goods[count];
			for (int i = 0; i < count; i++) {
				goods[i] = new Goods();
				goods[i].id = ((GoodsItem) Globals.recentStocks.elementAt(i)).id;
			}
		} else if (blockType == 13) {
			int count = Globals.recentStockNames == null ? 0 : Globals.recentStockNames.size();
			goods = new Goods[count];
			for (int i = 0; i < count; i++) {
				goods[i] = new Goods();
				goods[i].id = ((GoodsItem) Globals.recentStockNames.elementAt(i)).id;
			}
		} else {
			goods = new Goods[maxItems];
			for (int i = 0; i < maxItems; i++) {
				goods[i] = new Goods();
			}
		}
		savedSortCodes = new short[] {42, 93, 2, -2, 0};
		this.blockType = blockType;
		this.subTitle = subTitle;
		// An empty subtitle on a non-negative type is taken from Globals.marketNames by type
		// index; negative types must pass their own subtitle.
		if (this.subTitle.length() == 0 && this.blockType >= 0) {
			this.subTitle = Globals.marketNames[this.blockType];
		}
		if (this.blockType == 18) {
			if (marketKind == TYPE_MARKET) {
				this.subTitle = "板块全景";
			} else if (marketKind == TYPE_WATCHLIST) {
				this.subTitle = "板块资金";
			}
		}
		m_bTitle = false;
		this.m_strBlockTitle = getBlockTitle();
		if (strBlockTitle != null && !strBlockTitle.equals("")) {
			this.m_strBlockTitle = strBlockTitle;
		}
		m_strOK = "选项";
		m_strCancel = "返回";
		this.sortField = sortField;
		// For the market kind, the block type chooses the column tables, the savedSortCodes slot
		// (sortIndex) and the sortFieldCodes table; each loadSortConfig call may replace the
		// default codes with a stored column layout under the key from getColumnKey.
		if (marketKind == TYPE_MARKET) {
			savedSortCodes = new short[] {42, 93, 2, -2, 0};
			if (isSpecialType(blockType)) {
				loadSortConfig(getColumnKey(blockType), fundSortCodes, fundSortTitles);
				sortIndex = 1;
				sortFieldCodes = SORT_CODES_FUTURES;
			} else if (isFundType(blockType)) {
				loadSortConfig(getColumnKey(blockType), netValueSortCodes, netValueSortTitles);
				sortIndex = 2;
				sortFieldCodes = SORT_CODES_MOVE;
			} else if (blockType == 19 || blockType == 34 || blockType == 33 || blockType == 35 || blockType == 37 || blockType == 39) {
				if (blockType == 19) {
					loadSortConfig(getColumnKey(this.blockType), positionSortCodes, positionSortTitles);
				} else if (blockType == 34) {
					loadSortConfig(getColumnKey(this.blockType), dailySortCodes, dailySortTitles);
				} else if (blockType == 33) {
					loadSortConfig(getColumnKey(this.blockType), holdSortCodes, holdSortTitles);
				} else if (blockType == 35) {
					loadSortConfig(getColumnKey(this.blockType), blockSortCodes, blockSortTitles);
				} else if (blockType == 37) {
					loadSortConfig(getColumnKey(this.blockType), futuresSortCodes, futuresSortTitles);
				} else if (blockType == 39) {
					loadSortConfig(getColumnKey(this.blockType), tradeSortCodes, tradeSortTitles);
				}
				sortIndex = 3;
				sortFieldCodes = SORT_CODES_POSITION;
			} else if (blockType == 22) {
				activeSortCodes = sampleCodes;
				activeSortTitles = sampleTitles;
				sortIndex = 4;
			} else {
				if (Globals.extendedMarkets && blockType == 30) {
					loadSortConfig(getColumnKey(this.blockType), SORT_CODES_HK, SORT_TITLES_HK);
				} else if (Globals.extendedMarkets && blockType == 38) {
					loadSortConfig(getColumnKey(this.blockType), SORT_CODES_INDEX, SORT_TITLES_INDEX);
				} else if (Globals.extendedMarkets && blockType == 36) {
					loadSortConfig(getColumnKey(this.blockType), SORT_CODES_MARKET, SORT_TITLES_MARKET);
				} else if (Globals.extendedMarkets && (blockType == 11 || blockType == 40)) {
					loadSortConfig(getColumnKey(this.blockType), SORT_CODES_SHORT, SORT_TITLES_SHORT);
				} else {
					loadSortConfig(getColumnKey(this.blockType), SORT_CODES_DEFAULT, SORT_TITLES_DEFAULT);
				}
				sortIndex = 0;
				sortFieldCodes = SORT_CODES_ALL;
			}
		} else if (marketKind == TYPE_WATCHLIST) {
			savedSortCodes = new short[] {20, 21, 0};
			activeSortCodes = new short[rankSortCodes.length];
			activeSortTitles = new String[rankSortTitles.length];
			sortFieldCodes = SORT_CODES_LIST2;
			String columnKey;
			if (!isSpecialType(blockType) && isFundType(blockType)) {
				columnKey = getColumnKey(blockType);
				sortIndex = 2;
			} else {
				columnKey = getColumnKey(blockType);
				sortIndex = 0;
			}
			if (columnKey != null && !loadPsId(columnKey, activeSortCodes)) {
				activeSortCodes = rankSortCodes;
				activeSortTitles = rankSortTitles;
			} else {
				for (int i = 0; i < activeSortCodes.length; i++) {
					activeSortTitles[i] = lookupSortTitle(activeSortCodes[i], rankSortCodes, rankSortTitles);
				}
			}
			// Sub-tabs 2 to 5 override any stored layout with a fixed column set; titles still
			// come from the rank table, so a code missing from it would show as "".
			if (subType == 2) {
				activeSortCodes = new short[] {20, 42, 93, 92};
				activeSortTitles = new String[activeSortCodes.length];
				for (int i = 0; i < activeSortCodes.length; i++) {
					activeSortTitles[i] = lookupSortTitle(activeSortCodes[i], rankSortCodes, rankSortTitles);
				}
			} else if (subType == 3) {
				activeSortCodes = new short[] {21, 42, 93, 92};
				activeSortTitles = new String[activeSortCodes.length];
				for (int i = 0; i < activeSortCodes.length; i++) {
					activeSortTitles[i] = lookupSortTitle(activeSortCodes[i], rankSortCodes, rankSortTitles);
				}
			} else if (subType == 4) {
				activeSortCodes = new short[] {22, 42, 93, 92};
				activeSortTitles = new String[activeSortCodes.length];
				for (int i = 0; i < activeSortCodes.length; i++) {
					activeSortTitles[i] = lookupSortTitle(activeSortCodes[i], rankSortCodes, rankSortTitles);
				}
			} else if (subType == 5) {
				activeSortCodes = new short[] {24, 25, 42, 93, 92};
				activeSortTitles = new String[activeSortCodes.length];
				for (int i = 0; i < activeSortCodes.length; i++) {
					activeSortTitles[i] = lookupSortTitle(activeSortCodes[i], rankSortCodes, rankSortTitles);
				}
			}
		}
		// Restores the remembered sort for this slot, skipping block types 12, 13 and 19; when no
		// record is loaded, the slot keeps its default, e.g. slot 0 of the market kind gives
		// sortField 42.
		if (sortIndex >= 0 && this.blockType != 12 && this.blockType != 13 && this.blockType != 19) {
			loadSortSettings();
			if (sortIndex < savedSortCodes.length) {
				this.sortField = savedSortCodes[sortIndex];
			}
		}
		startIndex = 0;
		endIndex = startIndex + linesPerPage - 1;
		// Runs last so the request ids are computed from the goods array and sort state just set.
		InitData();
	}
		
	/**
	 * Allocates arrays as long as the defaults and lets loadPsId fill the codes stored under the
	 * given key. If nothing is stored, the default arrays are used by reference; otherwise each
	 * stored code is looked up in the defaults, and a code not among them gets an empty title. The
	 * parameters shadow the fields, so this. marks the fields.
	 */
	private void loadSortConfig(String PsId_id, short[] activeSortCodes, String[] activeSortTitles){
		
		this.activeSortCodes = new short[activeSortCodes.length];
		this.activeSortTitles = new String[activeSortTitles.length];
		
		if(!loadPsId(PsId_id, this.activeSortCodes)){
			
			this.activeSortCodes = activeSortCodes;
			this.activeSortTitles = activeSortTitles;
		
		}else{
			
			for (int i = 0; i < this.activeSortCodes.length; i++) {
				
				this.activeSortTitles[i] = lookupSortTitle(this.activeSortCodes[i], activeSortCodes, activeSortTitles);
			}
		}
		
	}
	
	/** Stops the requests of the home page, which may hold this grid. */
	final void stopHomeSocket()
	{
		if (StockFrameManager.instance != null && StockFrameManager.instance.homeMenu != null) {
			StockFrameManager.instance.homeMenu.StopSocket();
		}
	}
	
	/** The next refreshView rebuilds the columns, headers and adapter. */
	protected final void scheduleRefresh()
	{
		needsRefresh = true;
	}
	
	static void clearCustomInfo(CBlockGrid grid)
	{
		grid.customInfo = null;
	}
	
	/**
	 * Builds one HashMap per row for the adapter. column0_one holds the name, or the id formatted
	 * as field -2 when the name is empty; column0_two holds the sub-name or that formatted id;
	 * column0_three holds the first active column. Each remaining column k reads
	 * activeSortCodes[fixedColumns - 1 + k] into cgrid_columnK with a colour, except code 31,
	 * which stores the raw rating string with colour -1. The loop returns early once i reaches the
	 * array length, and goodsId is added to the map after the row is queued, which still works
	 * because GridRow holds the same map.
	 */
	private void fillListRows(Goods[] goods)
	{
		if (listRows == null)
			listRows = new ArrayList();
		
		listRows.clear();
		
		TitleFormatter fmt = new TitleFormatter(m_paint);
		
		for (int i = 0; i < itemCount; i++){
			if (i >= goods.length || goods[i] != null){
				if(goods != null && i >= goods.length){
					return ;
				}
				HashMap item = new HashMap();		
				
				// The formatter needs the id and the previous close so it can colour a value by
				// comparing it with the close.
				fmt.goodsId = goods[i].id;
				fmt.basePrice = goods[i].preClose;
				
				if (goods[i].name != null && goods[i].name.length() != 0) {
					item.put("column0_one", goods[i].name);		
				} else {
					fmt.fieldId = -2;
					fmt.value = goods[i].id;
					item.put("column0_one", fmt.getText());		
				}
				item.put("column0_onecolor", textColor);
				fmt.fieldId = -2;
				fmt.value = goods[i].getValue(fmt.fieldId);
				if (goods[i].hasSubName()) {
					item.put("column0_two", goods[i].subName == null ? "" : goods[i].subName);	
					item.put("column0_twocolor",  fmt.getColor());
				} else {
					item.put("column0_two", fmt.getText());
					item.put("column0_twocolor",  fmt.getColor());
				}
				fmt.fieldId = activeSortCodes[0];
				// the rating column is formatted from the shared current rating
				if (fmt.fieldId == 31) {
					Goods.currentRating = goods[i].rating;
				} else {						
					fmt.value = goods[i].getValue(fmt.fieldId);
				}
				item.put("column0_three", fmt.getText());
				item.put("column0_threecolor", fmt.getColor());
				
				item.put("column0_infoid", new Long(goods[i].infoId));
				
				if (goods != null && i < goods.length && goods[i] != null){	
					int len = activeSortCodes == null ? 0 : activeSortCodes.length;
					
					for (int k = 0; k < len - (fixedColumns - 1); k++) {
						
						if (activeSortCodes[(fixedColumns - 1) + k] == 31) {
							
							item.put("cgrid_column" + k, goods[i].rating);
							item.put("cgrid_column" + k + "color", -1);
						}else{
							
							fmt.fieldId = activeSortCodes[(fixedColumns - 1) + k];
							
							fmt.value = goods[i].getValue(fmt.fieldId);
							item.put("cgrid_column" + k, fmt.getText());
							item.put("cgrid_column" + k + "color", fmt.getColor());
							
						}
					}			
					listRows.add(new GridRow(item, len-(fixedColumns-1)));
				}	
				item.put("goodsId", goods[i].id);		
			}
		}
		
	}
	
	/**
	 * Only block type 17 uses the net-value column tables.
	 */
	private static boolean isFundType(short blockType){
		return blockType == 17;
	}
	
	/**
	 * Moves the page bar and captures its state so OnReSume can hand the page position to the next
	 * instance.
	 */
	private void scrollPageBarTo(int pageIndex)
	{
		if (subScrollContainer != null && subScrollContainer.getChildCount() >= 0)
		{			
			View view = subScrollContainer.getChildAt(0);
			if (view != null && view instanceof ymScrollPageBar) {	
				((ymScrollPageBar)view).scrollToPage(pageIndex);
				pageBarState = ((ymScrollPageBar)view).getState();
			}
		}
	}
	
	static void scrollPageBar(CBlockGrid grid, int pageIndex)
	{
		grid.scrollPageBarTo(pageIndex);
	}
	
	static boolean isNotWatchList(CBlockGrid grid)
	{
		return grid.blockType != 12 && grid.blockType != 13;
	}
	
	/**
	 * Block types treated as boards: 14, 15, 16 and 18.
	 */
	private static boolean isSpecialType(short blockType){
		return blockType == 14 || blockType == 15 || blockType == 16 || blockType == 18;
	}
	
	/**
	 * Key under which loadPsId looks up a stored column layout; the market and watch-list kinds
	 * use separate key sets, and any other kind gets "".
	 */
	private String getColumnKey(short tabIndex)
	{	
		String strColKey = "";
		if (marketKind == TYPE_MARKET){		
			if (tabIndex == 14 || tabIndex == 15 || tabIndex == 16) {
				strColKey = "BKCol";
			} else if (isFundType(tabIndex)) {
				strColKey = "FUNDCol";
			}else if (tabIndex == 30) {
				strColKey = "QQZSSTOCKCol";
			}else if (tabIndex == 38) {
				strColKey = "WHSTOCKCol";
			}else if (tabIndex == 36) {
				strColKey = "ZGGNSTOCKCol";
			}else if (tabIndex == 33) {
				strColKey = "SHQHKCol";
			}else if (tabIndex == 34) {
				strColKey = "DLSPCol";
			}else if (tabIndex == 35) {
				strColKey = "ZZSPCol";
			}else if (tabIndex == 37) {
				strColKey = "WPQHCol";
			}else if (tabIndex == 39) {
				strColKey = "SPQHHJCol";
			}else if (tabIndex == 40) {
				strColKey = "SWZSCol";
			} else {
				strColKey = "STOCKCol";
			}
		}
		else if (marketKind == TYPE_WATCHLIST){	
			if (tabIndex == 14 || tabIndex == 15 || tabIndex == 16) {
				strColKey = "BKColL2";
			} else if (isFundType(tabIndex)) {
				strColKey = "FUNDColL2";
			} else {
				strColKey = "STOCKColL2";
			}			
		}
		return strColKey;
	}
	
	public static Goods[] emptyGoods()
	{
		return new Goods[0];
	}
	
	public static void noOp(){}
	
	/**
	 * The market and watch-list kinds take their titles from string resources, while block types
	 * 12 and 13 use fixed titles; any other kind on another type leaves the title empty.
	 */
	private String getBlockTitle(){
		
		String title = "";
		short type = this.blockType;
		int kind = this.marketKind;
		if (type != 12 && type != 13){
			if (kind == TYPE_WATCHLIST){
				title = getResources().getString(R.string.menuBarZLtName);	                    
			}else if (kind == TYPE_MARKET){
				title = getResources().getString(R.string.menuBarMarketName);
			}
		}else if (type == 12){
			title = "我的自选";
		}else if (type == 13){
			title = "最近浏览";	
		}
		
		return title;
	}
	
	/**
	 * True only when isOpenable is set and the activity reports simple mode; in that case
	 * setupTitleBar skips the sort-toggle button and startGridRequest posts nothing.
	 */
	private boolean isSubscribed(){
		
		return isOpenable 
				&& getActivity().isSimpleMode();
	}
	
	/**
	 * Block types listed here get three scrollable columns instead of four in updateContentView;
	 * type -14 counts only with the subtitle "新股未分红".
	 */
	private boolean needsExtraColumns(){
		
		return blockType == 36 
				|| blockType == 38
				|| blockType == 37
				|| blockType == 39
				|| blockType == 34
				|| blockType == 33 
				|| blockType == 35
				|| blockType == 19
				|| (blockType == -14 && subTitle.equals("新股未分红"));
	}
	
	/**
	 * Splits the active titles into the fixed header and the scrollable middle. With fixedColumns
	 * 1 and 16 titles, headers has one entry (the subtitle, with "新股未分红" shown as "新股板块") and
	 * middle holds all 16 titles; it returns without change when there are no rows or no titles.
	 */
	private void updateHeaderTitles(){
		
		if (goods == null){
			return;
		}
		
		int len =  activeSortTitles == null ? 0 : activeSortTitles.length;
		if (len - (fixedColumns - 1) <= 0) {
			return;
		}
		String[] middle = new String[len - (fixedColumns - 1)];
		for (int i = (fixedColumns - 1); i < len; i ++) {
			middle[i - (fixedColumns - 1)] = activeSortTitles[i];
		}
		String[] headers = new String[fixedColumns];
		headers[0] = this.subTitle.equals("新股未分红") ? "新股板块" : this.subTitle;
		for (int i = 1; i < fixedColumns; i ++) {
			headers[i] = activeSortTitles[i - 1];
		}
		listView.setHeaders(headers, middle);
	}
	
	/**
	 * Page numbers use ceiling division: with 20 lines per page, scrollOffset 25 gives page 2 and
	 * totalCount 95 gives 5 pages. The first screen uses the plain pull labels, and later screens
	 * append "(page/total页)".
	 */
	private void refreshPageLabels()
	{
		int pageNumber = scrollOffset / m_nLinesPerPage;
		if (scrollOffset % m_nLinesPerPage != 0) {	
			pageNumber++;
		}
		
		int pageTotal = totalCount / m_nLinesPerPage;
		if (totalCount % m_nLinesPerPage != 0) {
			pageTotal++;
		}
			
		if (listView != null){
			// the pulled page has arrived: the list takes the next pull
			listView.getRefreshView().onRefreshComplete();
			if (blockType != 19 && blockType != 17 && blockType != 11 && blockType != 22 && blockType != 21
					&& blockType != 13 && blockType != 12 && scrollOffset != 0){
				listView.getRefreshView().setLabels(getContext().getString(R.string.pull_to_refresh_pull_headerlabel) + ("(" + pageNumber + "/" + pageTotal + "页)"), getContext().getString(R.string.pull_to_refresh_pull_footerlabel) + ("(" + pageNumber + "/" + pageTotal + "页)"));
			}else if (scrollOffset == 0) {
				listView.getRefreshView().setLabels(getContext().getString(R.string.pull_to_refresh_pull_headerlabel1),
						getContext().getString(R.string.pull_to_refresh_pull_footerlabel1));
			}else {
				listView.getRefreshView().setLabels(getContext().getString(R.string.pull_to_refresh_pull_headerlabel) + ("(" + pageNumber + "/" + pageTotal + "页)"), getContext().getString(R.string.pull_to_refresh_pull_footerlabel) + ("(" + pageNumber + "/" + pageTotal + "页)"));
			}
		}	
	}
	
	/**
	 * Strips old arrows first so repeated calls do not stack them. Scrollable header i maps to
	 * activeSortCodes[fixedColumns - 1 + i] and matches sortField of either sign. The matching
	 * header gets the selected background, an arrow and a text size one smaller, except in block
	 * 22 while highlightIndex is -1. The "代码" header gets no sort listener.
	 */
	final void refreshHeaderStyle()
	{
		if (goods != null && listView != null) {
			LinearLayout columns = listView.getHeaderColumns();
			if (columns != null) {
				int childCount = columns.getChildCount();
				for (int i = 0; i < childCount; i++) {
					TextView header = (TextView) columns.getChildAt(i);
					header.setTextSize(textSize);
					header.setTextColor(Globals.colorWhite);
					String text = "";
					CharSequence current = header.getText();
					if (current != null) {
						text = current.toString().replace("↓", "").replace("↑", "");
						header.setText(text);
					}
					int column = fixedColumns - 1 + i;
					boolean sortable = !text.equals("代码");
					if (activeSortCodes[column] == sortField || activeSortCodes[column] == -sortField) {
						if (sortable) {
							if (blockType != 22 || highlightIndex != -1) {
								header.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdpm_field_select));
								header.setTextColor(getResources().getColor(R.color.zmpm_field_clickColor));
								if (sortField > 0) {
									header.setText(header.getText() + "↓");
								} else if (sortField < 0) {
									header.setText(header.getText() + "↑");
								}
								header.setTextSize(textSize - 1);
							} else {
								header.setBackgroundDrawable(null);
							}
						}
					} else {
						header.setBackgroundDrawable(null);
					}
					if (sortable) {
						header.setOnClickListener(new GridSortClickListener(this, column));
					}
				}
			}
			// The second fixed header stands for activeSortCodes[0]; it is styled the same way and
			// always gets GridSortDefaultListener.
			LinearLayout fixed = listView.getHeaderFixed();
			if (fixed != null) {
				TextView first = (TextView) fixed.getChildAt(0);
				first.setTextSize(textSize);
				first.setTextColor(Globals.colorWhite);
				CharSequence text = first.getText();
				if (text != null) {
					first.setText(text.toString().replace("↓", "").replace("↑", ""));
				}
				TextView second = (TextView) fixed.getChildAt(1);
				if (second != null) {
					second.setTextSize(textSize);
					second.setTextColor(Globals.colorWhite);
					CharSequence secondText = second.getText();
					if (secondText != null) {
						second.setText(secondText.toString().replace("↓", "").replace("↑", ""));
					}
				}
				if (second != null) {
					if (activeSortCodes[0] != sortField && activeSortCodes[0] != -sortField) {
						second.setBackgroundDrawable(null);
					} else {
						second.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdpm_field_select));
						second.setTextColor(getResources().getColor(R.color.zmpm_field_clickColor));
						if (sortField > 0) {
							second.setText(second.getText() + "↓");
						} else if (sortField < 0) {
							second.setText(second.getText() + "↑");
						}
					}
					second.setOnClickListener(new GridSortDefaultListener(this));
				}
			}
		}
	}
	
	/**
	 * Writes the record read back by loadSortSettings: the key, an int of the bytes written so far
	 * plus 4, the marker "x", then one short per slot, with the current slot replaced by
	 * sortField. The old record is deleted first, and the database is closed in finally; the
	 * result is false when there are no slots or a write throws.
	 */
	private boolean saveSortConfig()
	{
		AdDatabase database = AdDatabase.open(getActivity(), "emstock.db", "estock");
		String key;
		if (marketKind == TYPE_MARKET) {
			key = "sortid";
		} else {
			key = "sortidL2";
		}
		int length = savedSortCodes.length;
		if (length <= 0) {
			return false;
		}
		try {
			database.delete(key);
			DataWriter writer = new DataWriter();
			writer.writeString(key);
			writer.writeInt(writer.toBytes().length + 4);
			writer.writeString("x");
			for (int i = 0; i < length; i++) {
				short code = savedSortCodes[i];
				if (i == sortIndex) {
					code = sortField;
				}
				writer.writeShort(code);
			}
			writer.buffer.close();
			database.write(key, writer.buffer.toByteArray());
			writer.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
		return false;
	}
	
	/**
	 * Reads the record written by saveSortConfig into savedSortCodes. The result is false when the
	 * database file or the record is missing or the read throws; the database is closed in
	 * finally.
	 */
	private boolean loadSortSettings()
	{
		boolean loaded = false;
		if (AdDatabase.exists(getActivity(), "emstock.db")) {
			AdDatabase database = null;
			try {
				database = AdDatabase.open(getActivity(), "emstock.db", "estock");
				String key;
				if (marketKind == TYPE_MARKET) {
					key = "sortid";
				} else {
					key = "sortidL2";
				}
				byte[] data = database.read(key);
				if (data == null) {
					return loaded;
				}
				DataReader reader = new DataReader(key, data);
				reader.readString();
				reader.readInt();
				String marker = reader.readString();
				// records without the "x" marker hold the last code in place of the marker
				if (marker.equals("x")) {
					for (int i = 0; i < savedSortCodes.length; i++) {
						savedSortCodes[i] = reader.readShort();
					}
				} else {
					// The fallback reads the remaining slots in reverse order, from the
					// second-to-last down to the first.
					int last = savedSortCodes.length - 1;
					savedSortCodes[last] = Short.parseShort(marker);
					for (int i = last - 1; i >= 0; i--) {
						savedSortCodes[i] = reader.readShort();
					}
				}
				reader.close();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.close();
			}
		}
		return loaded;
	}
	
	@Override
	public void BeforeDelete()
	{
		super.BeforeDelete();
		// Persists the sort only when it differs from the remembered slot; block types 11, 12 and
		// 13 are never saved.
		if (sortIndex >= 0 && blockType != 12 && blockType != 11 && blockType != 13 && sortField != savedSortCodes[sortIndex]) {
			saveSortConfig();
		}
	}
	
	@Override
	public int GetDataLength()
	{
		// Must match WriteData byte for byte: 4 pageOffset + 1 type + 1 sortIndex + 1 sortField +
		// 1 count + 2 scrollOffset + 2 selection count gives the base 12. A negative type adds
		// Globals.byteLength(subTitle), each selected id adds 4, and the itemCount byte plus 4 per
		// id follow; type 0 with no selection and 20 items gives 12 + 1 + 80 = 93.
		int nRet = 12;
		if (blockType < 0)
		{
			nRet = Globals.byteLength(subTitle) + 12;
		}
		if(selectedIds != null)
		{
			nRet = nRet + selectedIds.length * 4;
		}
		nRet = nRet + itemCount * 4 + 1;
		return nRet;
	}
	
	@Override
	public short GetDataType()
	{
		// Both values are at least 21413, so the GetDataType comparisons in ReadData pass for
		// either kind.
		return (marketKind==TYPE_WATCHLIST) ? (short) 22009 : (short) 21413;
	}
	
	@Override
	public void InitBlock()
	{		
		super.InitBlock();
		SetSubTitleBar();
		setupTitleBar();
	}
	
	@Override
	public void InitBlock(boolean b)
	{
		// With true, the base init and the title bars run first, then the content view is built
		// and both bars are set up again.
		if (b){
			InitBlock();
		}
		SetContentView();
		SetSubTitleBar();
		setupTitleBar();
	}
	
	@Override
	protected void InitData()
	{	
		// Clears the page offset and item count, then rebuilds the request ids, which only list
		// blocks use, and resets the popup menu.
		m_bOutofTest = false;
		pageOffset = 0;		
		itemCount = 0;
		prepareRequestIds();
		InitPopMenu(0);
	}
	
	@Override
	public void OnDestroy(){
		// Detaches the title layout and drops goods; updateContentView returns early while goods
		// is null.
		super.OnDestroy();
		if (titleLayout != null) {
			titleLayout.removeAllViewsInLayout();
			this.removeView(titleLayout);
			titleLayout = null;
		}		
		goods = null;
	}
	
	@Override
	public boolean OnReSume(CBlock block)
	{
		// Takes over state from the instance being resumed. setBlockWithMarket runs
		// initBlockState, which rebuilds goods, columns and the sort, so the previous goods,
		// offsets, columns and sort are copied again afterwards to restore the old screen. A popup
		// still showing on the old instance is dismissed and dropped.
		if (!(block instanceof CBlockGrid))
			return false;
		
		if (!super.OnReSume(block)) {
			return false;
		}
		isResuming = true;
		this.pageBarState = ((CBlockGrid) block).pageBarState;
		this.subPageIndex = ((CBlockGrid) block).subPageIndex;
		this.selectedSubIndex = ((CBlockGrid) block).selectedSubIndex;
		this.subType = ((CBlockGrid) block).subType;
		this.customInfo = ((CBlockGrid) block).customInfo;
		setBlockWithMarket(block.m_blockBack, ((CBlockGrid) block).blockType, ((CBlockGrid) block).subTitle, ((CBlockGrid) block).sortField, ((CBlockGrid) block).marketKind);	
		this.goods = ((CBlockGrid) block).goods;
		this.marketKind = ((CBlockGrid) block).marketKind;
		this.scrollOffset = ((CBlockGrid) block).scrollOffset;
		this.pagesPerScreen = ((CBlockGrid) block).pagesPerScreen;
		this.startIndex = ((CBlockGrid) block).startIndex;
		this.m_strBlockTitle = ((CBlockGrid) block).m_strBlockTitle;
		this.activeSortTitles = ((CBlockGrid) block).activeSortTitles;
		this.activeSortCodes = ((CBlockGrid) block).activeSortCodes;
		this.sortField = ((CBlockGrid) block).sortField;
		this.selectedIds = ((CBlockGrid) block).selectedIds;
		this.lastSortIndex = ((CBlockGrid) block).lastSortIndex;
		SetSubTitleBar();
		if(((CBlockGrid) block).popupMenu != null && ((CBlockGrid) block).popupMenu.isShowing()){
			((CBlockGrid) block).popupMenu.dismiss();
			((CBlockGrid) block).popupMenu = null;
		}
		isResuming = false;
		return true;
	}
	
	@Override
	public void ReSetData()
	{		
		InitData();
	}
	
	@Override
	public void ReSetTitle()
	{
		SetTitleView(m_strBlockTitle);
	}
	
	@Override
	public synchronized boolean ReadData(DataInputStream stream, SocketRequestThread request)
	{
		// Runs with the instance lock held, so decoding never overlaps the synchronized view
		// updates.
		Log.e("CBlockGrid", "----------------------readData");
		int marketTime = 100000;
		boolean handled;
		// A reply on the fixed-server connection is a speed test, not page data, and nothing is
		// decoded from the stream.
		if (request.useFixedServer) {
			Globals.dsTestState = 0;
			handleSpeedTest(request);
			handled = true;
		} else {
			try {
				// Flag bit 2 marks a closed market and sets the market time to 190500; flag bit 1
				// says page data follows.
				byte flags = stream.readByte();
				if ((flags & 2) != 0) {
					request.finished = true;
					onMarketClosed();
					marketTime = 190500;
					s_MarketTime = 190500;
				}
				if ((flags & 1) != 0) {
					PacketReader reader = new PacketReader(stream);
					// The data kind is 2 bits for the watch-list kind and 4 bits for the market
					// kind; it chooses which fields follow each row header.
					byte dataKind = (byte) reader.readBits(marketKind == TYPE_WATCHLIST ? 2 : 4, true);
					pageOffset = reader.readBits(18, true);
					totalCount = reader.readValue(PacketReader.SPEC_COUNT, null, false);
					// An offset past the end snaps to the start of the last page and asks for a
					// retry: totalCount 45 with 20 lines and scrollOffset 60 gives (44 / 20) * 20
					// = 40.
					if (totalCount > 0 && scrollOffset >= totalCount) {
						scrollOffset = (totalCount - 1) / m_nLinesPerPage * m_nLinesPerPage;
						pageOffset = 0;
						m_threadSocket.retryPending = true;
						return false;
					}
					// Snapshot of the static fields of the previous rows, so rows whose static
					// part is omitted can be filled by id.
					int oldCount = this.itemCount;
					if (oldCount == 0 && goods != null) {
						oldCount = goods.length;
					}
					Goods[] oldGoods = new Goods[oldCount];
					for (int i = 0; i < oldCount && goods[i] != null; i++) {
						oldGoods[i] = new Goods();
						oldGoods[i].id = goods[i].id;
						oldGoods[i].preClose = goods[i].preClose;
						oldGoods[i].averagePrice = goods[i].averagePrice;
						oldGoods[i].name = goods[i].name;
						oldGoods[i].subName = goods[i].subName;
					}
					this.itemCount = reader.readValue(PacketReader.SPEC_COUNT, null, false);
					if (this.itemCount > MAX_ITEMS) {
						this.itemCount = MAX_ITEMS;
					}
					goods = new Goods[this.itemCount];
					for (int i = 0; i < this.itemCount; i++) {
						goods[i] = new Goods();
					}
					for (int i = 0; i < this.itemCount; i++) {
						// Row header: a 32-bit id, the info id, a 16-bit group for block type 18,
						// one bit choosing price scale 1 or 10, then one bit saying whether the
						// static part follows.
						goods[i].id = reader.readBits(32, true);
						DataItem infoId = reader.readItem(PacketReader.SPEC_INFO_ID, null);
						goods[i].infoId = infoId.getValue();
						goods[i].updateTime = pageOffset;
						if (this.blockType == 18) {
							goods[i].blockGroup = (short) reader.readBits(16, true);
						}
						if ((byte) reader.readBits(1, true) == 0) {
							goods[i].priceScale = 1;
						} else {
							goods[i].priceScale = 10;
						}
						if ((byte) reader.readBits(1, true) != 0) {
							// Settlement prices come from the close for codes that use it
							// directly, or from the close divided by 100 for scaled codes.
							goods[i].preClose = reader.readValue(PacketReader.SPEC_PRICE, null, false);
							if (Goods.usesPriceAsSettle((long) goods[i].id)) {
								goods[i].preSettlePrice = goods[i].preClose;
							}
							if (Goods.isScaledSettleCode(goods[i].id)) {
								goods[i].preSettlePrice = goods[i].preClose / 100;
							}
							int base = goods[i].preClose / goods[i].priceScale;
							if (dataKind == 1 || dataKind == 0) {
								int value = reader.readValue(PacketReader.SPEC_PRICE_DIFF, new Integer(base), false);
								goods[i].averagePrice = value * goods[i].priceScale;
							}
							int nameLength = reader.readValue(PacketReader.SPEC_STRING_LENGTH, null, false);
							goods[i].name = readPacketChars(reader, nameLength);
							if (GetDataType() >= 21413) {
								int subLength = reader.readValue(PacketReader.SPEC_STRING_LENGTH, null, false);
								goods[i].subName = readPacketChars(reader, subLength);
							}
							// Copies decoded names into the watch-list and recent-list entries
							// that still have none, so the lists show names without another
							// request.
							if (this.blockType == 12) {
								int index = Globals.indexOfId(Globals.recentStocks, goods[i].id);
								if (index >= 0) {
									GoodsItem stock = (GoodsItem) Globals.recentStocks.elementAt(index);
									if (stock != null && (stock.name == null || stock.name.length() <= 0)
											&& (goods[i] != null || goods[i].name != null)) {
										stock.name = goods[i].name;
										stock.subName = goods[i].subName;
									}
								}
							}
							if (this.blockType == 13) {
								int index = Globals.indexOfId(Globals.recentStockNames, goods[i].id);
								if (index >= 0) {
									GoodsItem stock = (GoodsItem) Globals.recentStockNames.elementAt(index);
									if (stock.name == null || stock.name.length() <= 0) {
										stock.name = goods[i].name;
										stock.subName = goods[i].subName;
									}
								}
							}
						} else {
							// no static part sent: reuse what the previous page held for this id
							for (int k = 0; k < oldCount; k++) {
								if (goods[i].id == oldGoods[k].id) {
									goods[i].preClose = oldGoods[k].preClose;
									goods[i].name = oldGoods[k].name;
									goods[i].subName = oldGoods[k].subName;
									goods[i].averagePrice = oldGoods[k].averagePrice;
									break;
								}
							}
						}
						// Prices arrive as differences from a base and are then rescaled: preClose
						// 1000 with scale 10 gives base 100, and a decoded 103 becomes price 1030.
						int base = goods[i].preClose / goods[i].priceScale;
						if (marketKind == CBlockGrid.TYPE_MARKET) {
							// Kind 1 carries the price and two percentages; kind 3 carries futures
							// position and settlement fields; kind 4 carries the sample
							// statistics; every other kind carries the full quote.
							if (dataKind == 1) {
								int value = reader.readValue(PacketReader.SPEC_PRICE_DIFF, new Integer(base), false);
								goods[i].price = value * goods[i].priceScale;
								goods[i].changeRate = reader.readValue(PacketReader.SPEC_PERCENT, null, false);
								goods[i].speedRate = reader.readValue(PacketReader.SPEC_PERCENT, null, false);
							} else if (dataKind == 3) {
								int price = reader.readValue(PacketReader.SPEC_PRICE_DIFF, new Integer(base), false);
								int latest = reader.readValue(PacketReader.SPEC_PRICE_DIFF2, new Integer(price), false);
								goods[i].price = latest * goods[i].priceScale;
								goods[i].referencePrice = price * goods[i].priceScale;
								goods[i].volume = reader.readItem(PacketReader.SPEC_VOLUME, null);
								goods[i].amount = reader.readItem(PacketReader.SPEC_AMOUNT, null);
								goods[i].positionIncrease = reader.readValue(PacketReader.SPEC_POSITION, null, false);
								goods[i].dailyIncrease = reader.readValue(PacketReader.SPEC_POSITION, null, false);
								goods[i].openInterest = reader.readValue(PacketReader.SPEC_POSITION, null, false);
								goods[i].basis = reader.readValue(PacketReader.SPEC_POSITION, null, false);
								goods[i].basisRate = reader.readValue(PacketReader.SPEC_POSITION, null, false);
								goods[i].preSettlePrice = reader.readValue(PacketReader.SPEC_VOLUME, null, false);
								if (Goods.isScaledSettleCode(goods[i].id)) {
									goods[i].preSettlePrice = goods[i].preSettlePrice / 100L;
								}
								goods[i].settlePrice = reader.readValue(PacketReader.SPEC_VOLUME, null, false);
								if (Goods.isScaledSettleCode(goods[i].id)) {
									goods[i].settlePrice = goods[i].settlePrice / 100L;
								}
							} else if (dataKind == 4) {
								int value = reader.readValue(PacketReader.SPEC_PRICE_DIFF, new Integer(base), false);
								goods[i].price = value * goods[i].priceScale;
								goods[i].sampleCount = reader.readBits(32, true);
								goods[i].sampleAvgPrice = reader.readBits(32, true);
								goods[i].sampleDeal = reader.readBits(32, true);
								goods[i].sampleAvgCapital = reader.readBits(32, true);
								goods[i].sampleMarketValue = reader.readBits(32, true);
								goods[i].sampleShare = reader.readBits(32, true);
							} else {
								int price = reader.readValue(PacketReader.SPEC_PRICE_DIFF, new Integer(base), false);
								int latest = reader.readValue(PacketReader.SPEC_PRICE_DIFF2, new Integer(price), false);
								goods[i].price = latest * goods[i].priceScale;
								goods[i].referencePrice = price * goods[i].priceScale;
								goods[i].volume = reader.readItem(PacketReader.SPEC_VOLUME, null);
								goods[i].amount = reader.readItem(PacketReader.SPEC_AMOUNT, null);
								goods[i].turnoverRate = reader.readValue(PacketReader.SPEC_TURNOVER, null, false);
								goods[i].changeRate = reader.readValue(PacketReader.SPEC_PERCENT, null, false);
								goods[i].volumeRatio = reader.readValue(PacketReader.SPEC_VOLUME_RATIO, null, false);
								if (dataKind == 0) {
									goods[i].speedRate = reader.readValue(PacketReader.SPEC_PERCENT, null, false);
								}
								// Extended fields chain their bases: low is relative to high, high
								// and open to the close-derived base, limitPrice to limitBase,
								// floatShares to totalShares and marketValue to floatShares.
								if (GetDataType() >= 21411) {
									int extFlags = reader.readBits(32, true);
									goods[i].extFlags = extFlags;
									int high = reader.readValue(PacketReader.SPEC_PRICE_DIFF, new Integer(base), false);
									goods[i].highPrice = high;
									int low = reader.readValue(PacketReader.SPEC_PRICE_DIFF, new Integer(high), false);
									goods[i].lowPrice = low;
									int open = reader.readValue(PacketReader.SPEC_PRICE_DIFF, new Integer(base), false);
									goods[i].openPrice = open;
									DataItem tradeAmount = reader.readItem(PacketReader.SPEC_AMOUNT, null);
									goods[i].tradeAmount = tradeAmount;
									DataItem tradeVolume = reader.readItem(PacketReader.SPEC_VOLUME, null);
									goods[i].tradeVolume = tradeVolume;
									DataItem lastVolume = reader.readItem(PacketReader.SPEC_VOLUME, null);
									goods[i].lastVolume = lastVolume.getValue();
									int limitBase = reader.readValue(PacketReader.SPEC_PRICE_DIFF, null, false);
									goods[i].limitBase = limitBase;
									DataItem totalShares = reader.readItem(PacketReader.SPEC_VOLUME, null);
									goods[i].totalShares = totalShares;
									int limitPrice = reader.readValue(PacketReader.SPEC_PRICE_DIFF, new Integer(limitBase), false);
									goods[i].limitPrice = limitPrice;
									DataItem floatShares = reader.readItem(PacketReader.SPEC_VOLUME, totalShares);
									goods[i].floatShares = floatShares;
									DataItem marketValue = reader.readItem(PacketReader.SPEC_INFO_ID, floatShares);
									goods[i].marketValue = marketValue;
									int ratingLength = reader.readValue(PacketReader.SPEC_STRING_LENGTH, null, false);
									String rating = readPacketChars(reader, ratingLength);
									goods[i].rating = rating;
								}
							}
						} else if (marketKind == TYPE_WATCHLIST) {
							// The capital-flow layout: the price pair, speed, capital in and out
							// divided by the price scale, then the ratio and day counts.
							int price = reader.readValue(PacketReader.SPEC_PRICE_DIFF, new Integer(base), false);
							int latest = reader.readValue(PacketReader.SPEC_PRICE_DIFF2, new Integer(price), false);
							goods[i].price = latest * goods[i].priceScale;
							goods[i].referencePrice = price * goods[i].priceScale;
							goods[i].speedRate = reader.readValue(PacketReader.SPEC_PERCENT, null, false);
							DataItem capitalIn = reader.readItem(PacketReader.SPEC_AMOUNT, null);
							goods[i].capitalIn = capitalIn.getValue() / goods[i].priceScale;
							DataItem capitalOut = reader.readItem(PacketReader.SPEC_AMOUNT, null);
							goods[i].capitalOut = capitalOut.getValue() / goods[i].priceScale;
							DataItem capitalRatio = reader.readItem(PacketReader.SPEC_CAPITAL_RATIO, null);
							goods[i].capitalRatio = (int) capitalRatio.getValue();
							DataItem buyDays5 = reader.readItem(PacketReader.SPEC_CAPITAL_RATIO, null);
							goods[i].buyDays5 = (int) buyDays5.getValue();
							DataItem continuousBuyDays = reader.readItem(PacketReader.SPEC_CAPITAL_RATIO, null);
							goods[i].continuousBuyDays = (int) continuousBuyDays.getValue();
							DataItem positionIncrease = reader.readItem(PacketReader.SPEC_CAPITAL_DAYS, null);
							goods[i].positionIncrease = (int) positionIncrease.getValue();
						}
						// Keeps the navigation cursor inside the rows being decoded.
						if (this.currentIndex < 0 || this.currentIndex >= this.itemCount) {
							this.currentIndex = 0;
						}
						short type = this.blockType;
						// mark blocks, indexes and the top rows of the default rise ranking
						if (!goods[i].isBlockIndex() && !Goods.isIndex(goods[i].id)) {
							if (sortField == 42 && scrollOffset == 0) {
								if (type != 0 && type != 1 && type != 3 || i >= 20) {
									if ((type == 9 || type == -14) && i < 10) {
										goods[i].highlighted = true;
									}
								} else {
									goods[i].highlighted = true;
								}
							}
						} else {
							goods[i].highlighted = true;
						}
					}
				}
			} catch (Exception e) {
				// An exception ends decoding but the page task is still posted, so whatever rows
				// were decoded are shown.
				e.printStackTrace();
			}
			// Decoding finishes before the page task is posted through m_handler, which carries
			// the market time on to the view update.
			m_handler.post(new GridPageLoadTask(this, marketTime));
			handled = true;
		}
		return handled;
	}

	@Override
	public void SetContentView(){
		updateContentView(true);
	}
	
	@Override
	public boolean SetMenuBar()
	{
		super.SetMenuBar();
		return true;
	}
	
	@Override
	protected boolean SetSubTitleBar()
	{
		// Rebuilds the tab row from scratch on each call. Market blocks get five tabs, and "排名" is
		// selected unless the type belongs to the index, board, fund or futures tab. Watch-list
		// blocks get five capital-flow tabs and select subPageIndex, and list blocks 12 and 13 get
		// three tabs. The result is true only when the bar exists and no custom tab set hides it.
		boolean bRet = false;
		
		if (m_SubTitleBar != null)
		{
			m_SubTitleBar.clear();			
			m_SubTitleBar.setStyle(5);
			
			if (customInfo != null) {			
				
				m_SubTitleBar.setVisibility(View.GONE);
			}else {
				
				m_SubTitleBar.setVisibility(View.VISIBLE);

				TextView tvCurrent = null;
				
				if (blockType != 12 && blockType != 13) {
					if (marketKind == TYPE_MARKET) {
						m_SubTitleBar.setStyle(6);
						
						TextView tv = createOneSubTitle("大盘", R.attr.subtitle_style_oneZDPM_field);
						tv.setOnClickListener(new MarketAnalysisTabClick(this));
						if (blockType == 11 || blockType == 22) {
							tvCurrent = tv;
						}
						m_SubTitleBar.addTitle(tv);
						
						tv = createOneSubTitle("排名", R.attr.subtitle_style_oneZDPM_field);
						tv.setOnClickListener(new GridRankingListener(this));
						if (tvCurrent == null) {
							tvCurrent = tv;
						}
						m_SubTitleBar.addTitle(tv);
						
						tv = createOneSubTitle("板块", R.attr.subtitle_style_oneZDPM_field);
						tv.setOnClickListener(new GridBlockMonitorListener(this));
						if (marketKind == TYPE_MARKET && (blockType == 18 || blockType == 16 || blockType == 14 || blockType == 15)) {
							tvCurrent = tv;
						}
						m_SubTitleBar.addTitle(tv);
						
						tv = createOneSubTitle("基金", R.attr.subtitle_style_oneZDPM_field);
						tv.setOnClickListener(new GridNetValueListener(this));
						if (blockType == 17) {
							tvCurrent = tv;
						}
						m_SubTitleBar.addTitle(tv);
						
						tv = createOneSubTitle("期货", R.attr.subtitle_style_oneZDPM_field);
						tv.setOnClickListener(new GridFuturesListener(this));
						if (blockType == 19) {
							tvCurrent = tv;
						}
						m_SubTitleBar.addTitle(tv);
						
						m_SubTitleBar.refresh();
						m_SubTitleBar.selectTab((View) tvCurrent);
						if (selectedSubIndex != -1) {
							m_SubTitleBar.select(selectedSubIndex);
						}
					} else {
						// The watch-list kind never keeps a custom tab set, so the built-in detail
						// tables apply to it.
						customInfo = null;
						
						m_SubTitleBar.setStyle(6);
						
						if (subType < 0) {
							subType = 1;
						}
						
						TextView tv = createOneSubTitle("综览", R.attr.subtitle_style_oneZDPM_field);
						tv.setOnClickListener(new GridMainCapitalTab1Listener(this));
						if (marketKind == TYPE_WATCHLIST && (blockType == 18 || (blockType == 0 && subType >= 0))) {	
							tvCurrent = tv;
						}
						m_SubTitleBar.addTitle(tv);
						
						tv = createOneSubTitle("当日净买", R.attr.subtitle_style_oneZDPM_field);
						tv.setOnClickListener(new GridMainCapitalTab2Listener(this));
						m_SubTitleBar.addTitle(tv);
						
						tv = createOneSubTitle("5日净买", R.attr.subtitle_style_oneZDPM_field);
						tv.setOnClickListener(new GridMainCapitalTab3Listener(this));
						m_SubTitleBar.addTitle(tv);
						
						tv = createOneSubTitle("连买榜", R.attr.subtitle_style_oneZDPM_field);
						tv.setOnClickListener(new GridMainCapitalTab4Listener(this));
						m_SubTitleBar.addTitle(tv);
						
						tv = createOneSubTitle("增仓榜", R.attr.subtitle_style_oneZDPM_field);
						tv.setOnClickListener(new GridMainCapitalTab5Listener(this));
						m_SubTitleBar.addTitle(tv);
					
						m_SubTitleBar.refresh();
						m_SubTitleBar.selectTab((View) tvCurrent);
						m_SubTitleBar.select(subPageIndex);	
						if (subPageIndex == 0) {
							visibleRows = 2;
						}
					}
				} else {
					TextView tv = createOneSubTitle("我的自选", R.attr.subtitle_style_oneZDPM_field);
					tv.setOnClickListener(new MyStockTabClick(this));
					if (blockType == 12) {
						tvCurrent = tv;
					}
					m_SubTitleBar.addTitle(tv);
					
					tv = createOneSubTitle("最近浏览", R.attr.subtitle_style_oneZDPM_field);
					tv.setOnClickListener(new RecentViewTabClick(this));	
					if (blockType == 13) {
						tvCurrent = tv;
					}
					m_SubTitleBar.addTitle(tv);
					
					tv = createOneSubTitle("自选股同步", R.attr.subtitle_style_oneZDPM_field);
					tv.setOnClickListener(new AddZxgClick(this));
					m_SubTitleBar.addTitle(tv);
					
					m_SubTitleBar.refresh();
					m_SubTitleBar.selectTab((View) tvCurrent);
				}
				
				bRet = true;
			}
		}
		
		return bRet;
	}
	
	@Override
	public void WriteData(DataOutputStream dos)
	{		
		// The byte order here is what GetDataLength counts. The request count is pagesPerScreen *
		// m_nLinesPerPage as one byte, and each row id is sent only when the row has a positive
		// close and pageOffset is positive, with 0 otherwise. Any write failure is rethrown as
		// IllegalStateException.
		try
		{
			m_bOutofTest = false;
			dos.writeInt(pageOffset);
			dos.writeByte((byte) blockType);
			if (blockType < 0) {
				Globals.writeString(dos, subTitle);
			}
			dos.writeByte(sortIndex);
			dos.writeByte((byte)sortField);
			dos.writeByte((byte)(pagesPerScreen * m_nLinesPerPage));
			dos.writeShort((short) scrollOffset); 
			short nSelect = 0;
			if(selectedIds != null)
			{
				nSelect = (short)selectedIds.length;
			}
			
			dos.writeShort(nSelect);
			for(short i = 0; i < nSelect;i++)
			{
				dos.writeInt(selectedIds[i]);
			}
			dos.writeByte((byte)itemCount);
			for (int i = 0; i < itemCount; i++){
				if (goods[i] != null && goods[i].preClose > 0 && pageOffset > 0)
					dos.writeInt(goods[i].id);
				else
					dos.writeInt(0);
			}				
		}catch (Exception e){
			throw new IllegalStateException("request body incomplete", e);
		}
	}	
	
	protected final void setupTitleBar()
	{
		if (!showTitleButtons) {
			return;
		}
		
		// Orientation mode 1 centres a 17-point title in a vertical layout with a left weight of
		// 1.0; other modes left-align a 15-point title horizontally with a weight of 1.2.
		int fontsize = Globals.fontSize;
		int leftSize = Globals.fontSize;
		int gravity;
		if (getActivity().getOrientationMode() == 1)
		{
			gravity = Gravity.CENTER;
			fontsize = 17;
		}
		else
		{
			gravity = Gravity.LEFT;
			fontsize = 15;
		}
		
		LinearLayout ll = (LinearLayout) getViewById(R.id.title_textcontent);
		// the title takes its text's width: the weighted side views below share what the bar's buttons leave
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
		m_tvTitleText1 = (TextView) ll.findViewById(R.id.title_text);
		if (m_tvTitleText1 != null)
			m_tvTitleText1.setTextSize(fontsize);
		
		if (m_tvTitleText2 == null)
		{			
			m_tvTitleText2 = new TextView(getContext());
			m_tvTitleText2.setTextSize(15);
			m_tvTitleText2.setTextColor(Globals.colorPaleYellow);
		}
		
		LinearLayout.LayoutParams layParams = null;
		if (m_tvTitleText2 != null)
		{
			layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layParams.weight = 1;
			m_tvTitleText2.setLayoutParams(layParams);	
			m_tvTitleText2.setGravity(gravity);		
		}	
		
		float ratio;
		if (getActivity().getOrientationMode() == 1)
		{
			ratio = 1.0f;
			ll.setOrientation(LinearLayout.VERTICAL);
		}
		else
		{
			ratio = 1.2f;
			ll.setOrientation(LinearLayout.HORIZONTAL);
		}
		
		// The second title view may still sit in another parent from an earlier call; Android
		// throws if a view with a parent is added again, so it is detached first.
		ll.removeView(m_tvTitleText2);
		if (m_tvTitleText2 != null && m_tvTitleText2.getParent() != null) {
			ViewGroup vg = (ViewGroup) m_tvTitleText2.getParent();
			vg.removeView(m_tvTitleText2);
		}
		
		if (!subTitle.equals("自选股") && !subTitle.equals("最近浏览")){
			ll.addView(m_tvTitleText2);
		}

		m_tvTitleText1.setText(getBlockTitle());
		
		if(this.m_tvTitleText1 !=null)
		{
			this.m_tvTitleText1.setText(m_strBlockTitle);
		}
		
		if(this.m_tvTitleText2 !=null)
		{
			m_tvTitleText2.setText(this.subTitle);
			m_tvTitleText2.setVisibility(View.GONE);
		}
		
		rightTitleView = (TextView)getViewById(R.id.title_right);
		
		m_tvTitleText1.setGravity(Gravity.CENTER);
		// Existing title_right and title_left views are reused; otherwise they are inflated and
		// added to the title content, the left one at position 0.
		if (rightTitleView == null)
		{
			LinearLayout btnLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.title_right, null);
			rightTitleView = (TextView) btnLayout.findViewById(R.id.title_right);
			rightTitleView.setTextSize(15);
			rightTitleView.setPadding(0, 0, 0, 0);
			rightTitleView.setGravity(Gravity.LEFT);
			if (btnLayout != null)
			{
				btnLayout.setLayoutParams(layParams);					
				((LinearLayout)getViewById(R.id.title_content)).addView(btnLayout);		
			}
		}
		else {
			rightTitleView.getParent();
		}
		
		// The sort-toggle icon follows isAscending, and the button gets GridRefreshListener unless
		// isSubscribed is true.
		if(!isSubscribed() && rightTitleView!=null){
			if(this.isAscending)
				rightTitleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.down_up), null, null, null);
			else
				rightTitleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.down_move), null, null, null);
			rightTitleView.setOnClickListener(new GridRefreshListener(this));
		}
		
		leftTitleView = (TextView) getViewById(R.id.title_left);
		if (leftTitleView == null)
		{			
			LinearLayout tl = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.title_left, null);
			leftTitleView = (TextView) tl.findViewById(R.id.title_left);
			leftTitleView.setTextSize(fontsize);			
			leftTitleView.setPadding(0, 0, 20, 0);

			if (tl != null)
			{
				LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);			
				leftParams.weight = ratio;
				tl.setLayoutParams(leftParams);
				
				((LinearLayout)getViewById(R.id.title_content)).addView(tl, 0);			
			}
		}else {
			leftTitleView.getParent();
		}
		
		leftTitleView.setVisibility(View.INVISIBLE);
		
		// For block types 11, 12, 13, 17 and 19 the block title is reapplied, with the list titles
		// for the "自选股" and "最近浏览" subtitles.
		boolean hasTextContent = blockType != 11 && blockType != 13 && blockType != 12
				&& blockType != 19 && blockType != 17;
		
		if (!hasTextContent) {	
			if (this.m_tvTitleText1 !=null)
			{
				this.m_tvTitleText1.setText(m_strBlockTitle);
			}
			
			if (subTitle.equals("自选股") || subTitle.equals("最近浏览")){
				this.m_tvTitleText1.setText(getBlockTitle());
			}
			
			if (m_tvTitleText2 != null)
			{
				m_tvTitleText2.setText(this.subTitle);
			}
		}
		m_tvTitleText1.setOnClickListener(new GridUpdateListener(this));
	}

	/**
	 * Same view refresh as refreshView, plus a refresh of the add button on a menu block and a
	 * GridCacheWriteThread started with the market time; views are rebuilt only when the context
	 * is a CStock.
	 */
	public final synchronized void notifyDataChanged(int marketTime)
	{
		if (getContext() instanceof CStock){		
			
			if (needsRefresh)
			{
				updateContentView(true);
				needsRefresh = false;
			}else{					
				updateContentView(false);
			}
		}
		
		onNotifyData(goods);
		refreshPageLabels();
		CBlock currentBlock = StockFrameManager.instance == null ? null : StockFrameManager.instance.currentBlock;
		if(currentBlock != null && currentBlock instanceof CBlockMenu){
			((CBlockMenu)currentBlock).refreshAddZxgButton();
		}
		new GridCacheWriteThread(this, marketTime).start();
	}
	
	/**
	 * Tags the detail block with a market type: block-index rows get the negated group (type 18)
	 * or negated type, other rows get the block type, and type -14 uses the subtitle as its name.
	 * Only id, name and the highlight flag are copied into the new Goods.
	 */
	protected final void fillGoodsInfo(Goods goods, CBlockGoods blockGoods){
		
		if (goods.isBlockIndex()) {
			if (blockType == 18){
				blockGoods.goodsType = (short)-goods.blockGroup;
			}else{
				blockGoods.goodsType = (short)-blockType;
			}
			blockGoods.goodsTypeName = goods.name; 
		}else if(blockType > 0){
			if (blockType == 18){
				blockGoods.goodsType = (short)-goods.blockGroup;
			}else{
				blockGoods.goodsType = blockType;
			}
			blockGoods.goodsTypeName = Globals.marketNames[blockType];
			
		}else if (blockType == -14){
			if (blockType == 18){
				blockGoods.goodsType = (short)-goods.blockGroup;
			}else{
				blockGoods.goodsType = blockType;
			}
			blockGoods.goodsTypeName = subTitle;
		}
		
		Goods goodsInfo = new Goods(goods.id, goods.name);
		goodsInfo.highlighted = goods.highlighted;
		blockGoods.SetGoods(goodsInfo);
	}

	public final void setCustomInfo(MarketTabInfo customInfo) {	
		
		this.customInfo = customInfo;
	}
	
	/**
	 * Times the reply, records the time or "N/A" (unless it is positive and under 1000 ms) for the
	 * server index, and disconnects.
	 */
	public final void handleSpeedTest(SocketRequestThread request)
	{
		boolean isFastest = false;
		if (Globals.cachedMap.size() > Globals.serverList.size()) {
			Globals.cachedMap.clear();
		}
		lastTestTime = getContinueTime_endTime(request.lastRequestTime, request.lastResponseTime);
		System.out.println("jdoe>>>>测速时间thisDSRequestTime: " + lastTestTime + "::ts.ind_ds_test: " + request.serverIndex);
		request.finished = true;
		request.disconnect();
		String result = lastTestTime < 1000L && lastTestTime != 0L ? String.valueOf(lastTestTime) : "N/A";
		for (int i = 0; i < Globals.serverList.size(); i++) {
			if (i == request.serverIndex) {
				Globals.cachedMap.put(i, result);
			}
		}
		// keep only the two most relevant timings
		Globals.speedTimes.add(Long.valueOf(lastTestTime));
		// With three entries, the larger of the first two is dropped: [120, 90] plus 70 removes
		// 120, leaving [90, 70], and since 70 < 90 this server becomes the fastest.
		if (Globals.speedTimes.size() > 2) {
			if ((Long) Globals.speedTimes.get(0) - (Long) Globals.speedTimes.get(1) < 0L) {
				Globals.speedTimes.remove(1);
			} else {
				Globals.speedTimes.remove(0);
			}
		}
		ArrayList times = Globals.speedTimes;
		if (times.size() == 1) {
			isFastest = true;
		} else if (times.size() > 0 && times.size() == 2 && (Long) times.get(1) - (Long) times.get(0) < 0L) {
			isFastest = true;
		}
		if (isFastest) {
			Globals.resetFastServer(request.serverIndex);
		}
		// Notifies the current block afterwards, whatever the result.
		StockFrameManager.instance.currentBlock.afterDSTest();
	}
	
	/**
	 * Same as setBlockWithMarket but with an explicit title, which overrides the computed one when
	 * non-empty, and with the recent list filled first for list types.
	 */
	public final void setBlockWithTitle(CBlock blockBack, String strBlockTitle, short blockType, String subTitle, short sortField, int marketKind)
	{
		this.m_blockBack = blockBack;
		this.marketKind = marketKind;
		if ((blockType == 12 || blockType == 13) && Globals.recentStocks != null && Globals.recentStocks.size() == 0) {
			Globals.initStockList(Globals.recentStocks);
		}
		initBlockState(strBlockTitle, blockType, subTitle, sortField);
		if(isSubscribed()){
			getBlockTitle();
		}
		if(needsInit){
			buildSubScrollBar();
			needsInit = false;
		}
	}

	public final synchronized void setBlockSimple(CBlock blockBack, short blockType, String subTitle, short sortField)
	{
		// Uses kind 0, which is TYPE_MARKET.
		setBlockWithMarket(blockBack, blockType, subTitle, sortField, 0);
	}
	
	/**
	 * Resets the detail pager for the current picture mode: the current-price mode shows page 0
	 * with cleared block info; the history mode shows page 1 with an indicator that depends on
	 * isTransferPermission and period 1; any other mode behaves like the current-price mode.
	 */
	protected final void resetPagerPictures(CBlockPager pager)
	{
		if (Globals.picMode == Globals.picModeCur) {
			CBlockPicCur picCur = (CBlockPicCur) pager.getViewById(R.id.c_flipperpiccurmoney);
			if (picCur != null) {
				picCur.setBlockInfo(null, true);
				picCur.hasPendingUpdate = false;
			}
			pager.setCurrentPage(0, false);
			setFSHomePage(pager);
		} else if (Globals.picMode == Globals.picModeHis) {
			CBlockPicHis picHis = (CBlockPicHis) pager.getViewById(R.id.c_blockpichis);
			if (isTransferPermission()) {
				picHis.showIndicator(null, (byte) Globals.transferHisParam);
				picHis.period = 1;
			} else {
				picHis.showIndicator(null, (byte) Globals.defaultHisParam);
				picHis.period = 1;
			}
			pager.setCurrentPage(1, false);
		} else {
			CBlockPicCur picCur = (CBlockPicCur) pager.getViewById(R.id.c_flipperpiccurmoney);
			picCur.setBlockInfo(null, true);
			picCur.hasPendingUpdate = false;
			pager.setCurrentPage(0, false);
			setFSHomePage(pager);
		}
	}
	
	/**
	 * List types need Globals.recentStocks filled before initBlockState reads it.
	 */
	protected void prepareSortType(short blockType){
		
		if ((blockType == 12 || blockType == 13) && Globals.recentStocks != null && Globals.recentStocks.size() == 0) {
			Globals.initStockList(Globals.recentStocks);
		}
	}

	protected void refreshView(boolean needResetTitle) {
		if (getContext() instanceof CStock){		
			
			if (needsRefresh)
			{
				updateContentView(true);
				needsRefresh = false;
			}else{					
				updateContentView(false);
			}
		}
		
		onNotifyData(goods);
		refreshPageLabels();
	}
	
	/**
	 * For the watch list, saves Globals.recentStocks under "ZXGNAME" so names filled in by
	 * ReadData persist; any exception is ignored.
	 */
	public void onNotifyData(Goods[] data){
		try{			 
			if(blockType == 12 && CStock.instance != null 
					&& this.getContext() instanceof Activity){
				getClass().getSimpleName();
				String message = "onNotifyData ......" + getContext();
				CStock.instance.saveStockList("ZXGNAME", Globals.recentStocks);
			}	
		}catch (Exception e) {}
	}
	
	public final Object[] sortGoodsByColumn(boolean isAsc, int column) {
		
		if ((blockType == 11 || blockType == 22) && column != -1) {
			
			long[] srcCount = new long[this.goods.length];
			Object[] colAsc = null, colDec = null, result = this.goods;
			String[] keys = { "count", "obj" };
			String[] keyValues = new String[2];
			HashMap item = null;
			colAsc = colDec = this.goods;

			ArrayList lst = new ArrayList();
			TitleFormatter fmt = new TitleFormatter(m_paint);
			
			for (int i = 0; i < this.goods.length; i ++) {

				item = new HashMap();		

				fmt.fieldId = activeSortCodes[0];
				fmt.value = this.goods[i].getValue(fmt.fieldId);
				item.put(keys[0] + 1444, fmt.value + "");
				item.put(keys[1] + 1444, this.goods[i] + "");
				int count = activeSortCodes == null ? 0 : activeSortCodes.length;			
				for (int k = 0; k < count - 1; k++) {

					fmt.fieldId = activeSortCodes[(1) + k];
					fmt.value = this.goods[i].getValue(fmt.fieldId);
					item.put(keys[0] + k, fmt.value + "");
					item.put(keys[1] + k, this.goods[i] + "");
				}			

				lst.add(item);
			}

			HashMap mul = null;
			Goods tmpG = null;
			if (isAsc == false) {

				for (int i = 0; i < this.goods.length; i ++) {

					mul = (HashMap) lst.get(i);
					if (mul != null) {

						keyValues[0] = (String) mul.get(keys[0] + column);
						if (keyValues[0] != null) {

							srcCount[i] = Long.valueOf(keyValues[0]);
						}
					}
				}
				long tmpL = 0;
				
				for (int i = 0; i < srcCount.length; i ++) {

					for (int j = i + 1; j < srcCount.length; j ++) {		

						if (srcCount[j] > srcCount[i]) {

							tmpL = srcCount[j];
							srcCount[j] = srcCount[i];
							srcCount[i] = tmpL;

							tmpG = ((Goods[])colAsc)[j];
							((Goods[])colAsc)[j] = ((Goods[])colAsc)[i];
							((Goods[])colAsc)[i] = tmpG;

						}
					}
				}
				result = colAsc;
			} else {

				for (int i = 0; i < this.goods.length; i ++) {		
					mul = (HashMap) lst.get(i);
					if (mul != null) {		

						keyValues[0] = (String) mul.get(keys[0] + column);
						if (keyValues[0] != null) {			

							srcCount[i] = Long.valueOf(keyValues[0]);
						}
					}
				}

				long tmpL = 0;

				for (int i = 0; i < srcCount.length; i ++) {	
					for (int j = i + 1; j < srcCount.length; j ++) {	

						if (srcCount[j] < srcCount[i]) {

							tmpL = srcCount[j];
							srcCount[j] = srcCount[i];
							srcCount[i] = tmpL;

							tmpG = ((Goods[])colDec)[j];
							((Goods[])colDec)[j] = ((Goods[])colDec)[i];
							((Goods[])colDec)[i] = tmpG;

						}
					}
				}			

				result = colDec;							
			}
			this.goods = (Goods[]) result;
		
			return result;
		} else {
			
			return this.goods;
		}			
	}
	
	/**
	 * Posts SubTitleToggleTask after 50 ms unless isSubscribed is true.
	 */
	protected final void startGridRequest()
	{
		if (!isSubscribed()) {
			m_handler.postDelayed(new SubTitleToggleTask(this), 50L);
		}
	}
	
	/**
	 * Needs goods; block types 11 and 22 are re-sorted locally, and every row name is put into
	 * Globals.stockCache before the detached-view check.
	 */
	public final synchronized void updateContentView(boolean autoScroll)
	{	
		if (this.goods == null) {
			return;
		}
		
		if (blockType == 11 || blockType == 22) {

			this.goods = (Goods[]) sortGoodsByColumn(isHighlighted, highlightIndex);
		}
		for(int i=0;i<goods.length;i++){
			Globals.stockCache.put(goods[i].id, goods[i].name);
		}
		if (getParent() == null){
			return ;
		}
		
		String strDebug = "upDateContentView : " + autoScroll + this.toString();
		
		// Four scrollable columns by default, two for block type 30, and three for type 22, for
		// the extra-column types, and for the first capital-flow sub-page on screens up to 480
		// pixels wide.
		visibleRows = blockType != 22 && (marketKind != TYPE_WATCHLIST || subPageIndex != 0 || Globals.screenWidth() > 480)
				&& blockType != 30 && !needsExtraColumns() ? 4 - (fixedColumns - 1)
				: blockType == 30 ? 2 - (fixedColumns - 1)
				: needsExtraColumns() ? 3 - (fixedColumns - 1) : 3 - (fixedColumns - 1);
		
		int width;
		if (getActivity().getOrientationMode() == 1) {
			width = getActivity().getScreenWidth();
		} else {
			// In the non-mode-1 orientation the side menu bar, less the right padding, is taken
			// off the usable width.
			width = getActivity().getScreenWidth() - 
					(getResources().getDimensionPixelSize(R.dimen.dip_menubar) - getResources().getDimensionPixelSize(R.dimen.frame_content_rightpadding));
		}
		
		if (listView == null)
		{
			ScrollListView view = new ScrollListView(getContext());
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			listView = view;
			this.addView(listView);
		}
							
		// A full rebuild resets column widths, headers, the footer, pull-to-refresh (disabled for
		// block types 12, 13, 11, 22 and 19) and the header styling, and forces a new adapter.
		if (autoScroll) {		
			listView.setColumnWidth(width / (fixedColumns + visibleRows));
			
			updateHeaderTitles();
			
			ScrollListView view = listView;
			if (emptyLayout == null)
			{
				emptyLayout = new LinearLayout(getContext());
				emptyLayout.setGravity(Gravity.CENTER);
				emptyLayout.setBackgroundColor(Globals.colorRed);			
			}
			emptyLayout.removeAllViews();
			
			LinearLayout textLayout = emptyLayout;
			if (blockType == 12) {
				textLayout = emptyLayout;
			} else {
				if (moreButton == null){	
					LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
							(Context.LAYOUT_INFLATER_SERVICE);
					moreButton = (TextView) inflater.inflate(R.layout.menutext, null);
					moreButton.setText("点击下载更多 ");
					moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
					int padding = getResources().getDimensionPixelOffset(R.dimen.d9dip); 
					moreButton.setPadding(padding, padding, padding, padding);
					moreButton.setTextSize(Globals.fontSize);
				}
				
				moreButton.setOnClickListener(new GridLoadListener(this));
				
				if (textLayout != null){
					textLayout.addView(moreButton, 0);
				}	
			}
			
			view.addFooter(textLayout);
			
			if (blockType != 12 && blockType != 13 && blockType != 11 && blockType != 22 && blockType != 19) {	
				listView.setPullEnabled(true);
			}else {	
				listView.setPullEnabled(false);
			}
			
			listView.getRefreshView().setOnRefreshListener(new GridPullRefreshListener(this)); 
			refreshHeaderStyle();
		}
		
		Goods[] _goods = this.goods;
		fillListRows(_goods);
		
		// Row height equals column width: 480 / (1 + 4) gives 96 pixels for both.
		int height = width / (fixedColumns + visibleRows);
		int column = activeSortCodes == null ? 0 : activeSortCodes.length;
		if (column > 0) {
			column = column - (fixedColumns - 1);
		}
		
		// The row layout is picked by the number of scrollable columns, from 3 to 16; any other
		// count uses the 16-column layout.
		int content_layout = column == 3 ? R.layout.funds_list_movable_items3 : 
			column == 4 ? R.layout.funds_list_movable_items4 : 
			column == 5 ? R.layout.funds_list_movable_items5 : 	
			column == 6 ? R.layout.funds_list_movable_items6 : 	
			column == 7 ? R.layout.funds_list_movable_items7 : 
			column == 8 ? R.layout.funds_list_movable_items8 : 
			column == 9 ? R.layout.funds_list_movable_items9 :
			column == 10 ? R.layout.funds_list_movable_items10 : 
			column == 11 ? R.layout.funds_list_movable_items11 :
			column == 12 ? R.layout.funds_list_movable_items12 :
			column == 13 ? R.layout.funds_list_movable_items13 :
			column == 14 ? R.layout.funds_list_movable_items14 :
			column == 15 ? R.layout.funds_list_movable_items15 : R.layout.funds_list_movable_items16;
		
		if (autoScroll) {
			listAdapter = null;
		}
		
		if (listAdapter == null){
			listAdapter = new GridRowAdapter(getActivity(), listRows, height, content_layout);
			listAdapter.setFixedColumns(fixedColumns);
			listView.setGridAdapter(listAdapter);
		}else {	
			listAdapter.notifyDataSetChanged();
		}
					
		listView.setOnRowClickListener(new GridPagerItemClickListener(this, _goods));
		
		// Pageable types keep the "more" footer while the server reports more rows than are
		// loaded; otherwise it is removed.
		if (blockType != 12 && blockType != 13 && blockType != 11 && blockType != 22 && blockType != 19
				&& totalCount > itemCount){
			if(emptyLayout.getParent() == null){
				listView.addFooter(emptyLayout);
			}
			return;
		}
		listView.removeFooter(emptyLayout);
	}
	
	/**
	 * The column indexes activeSortCodes, and an index outside it gives 0. Choosing the column
	 * already sorted flips the sign, e.g. 42 becomes -42. Each path resets scrollOffset and calls
	 * InitData so the next request uses the new order.
	 */
	public final boolean switchSortColumn(int column)
	{
		short sortField = this.sortField;
		if (column >= 0 && column < activeSortCodes.length)
		{
			this.sortField = activeSortCodes[column];
		}
		else
		{
			this.sortField = 0;
		}
		
		// after the close the watch lists are sorted by rating locally
		if (isCloseMarket(s_MarketTime) && 
				(this.sortField == 31 || this.sortField == -31) && (blockType == 12 || blockType == 13)){
			
			if (sortField != this.sortField){
				scrollOffset = 0;
			}else{	
				this.sortField = (short)-sortField;
				scrollOffset = 0;
			}
			
			Goods[] oldGoods = this.goods;
			short so = this.sortField;
			Goods[] newGoods;
			
			if (oldGoods != null){
				
				// Rows are grouped by rating string in this grade order (reversed for -31).
				// Ratings outside the list keep their original order at the tail, because the
				// reverse loop fills from the end. notifyDataChanged then shows the result with no
				// new request.
				String[] Ajis = { "A+", "A", "A-", "B+", "B", "B-", "C+", "C", "C-", "D+", "D", "D-", "无" }; 	
				Map map = new HashMap();
		
				for (int i = 0; i < oldGoods.length; i ++){					
					Goods good = oldGoods[i];
					String key = good.rating;
					if (map.containsKey(key)){	
						((Vector) map.get(key)).add(good);
					}else {			
						Vector less = new Vector();
						less.add(good);
						map.put(key, less);
					}			
				}
				
				newGoods = new Goods[oldGoods.length];
				int tail = newGoods.length;
				for (int i = oldGoods.length - 1; i >= 0; i --){
					if (!Arrays.asList(Ajis).contains(oldGoods[i].rating)){
						newGoods[--tail] = oldGoods[i];
					}
				}
				if (so == 31){	
					int index = 0;
					for (int i = 0; i < Ajis.length; i ++){				
						if (map.containsKey(Ajis[i])){				
							Vector less = (Vector) map.get(Ajis[i]);					
							for (int j = 0; j < less.size(); j ++){					
								newGoods[index] = (Goods)less.get(j);
								index ++;
							}
						}
					}
				}else if (so == -31){	
					int index = 0;
					for (int i = Ajis.length - 1; i >= 0; i --){			
						if (map.containsKey(Ajis[i])){				
							Vector less = (Vector) map.get(Ajis[i]);						
							for (int j = 0; j < less.size(); j ++){					
								newGoods[index] = (Goods)less.get(j);
								index ++;
							}
						}
					}
				}			
			}else {
				newGoods = null;
			}
			
			this.goods = newGoods;
			notifyDataChanged(s_MarketTime);
		}else if (this.sortIndex != 2){
			if (sortField != this.sortField){	
				scrollOffset = 0;
				InitData();
			}else{	
				this.sortField = (short)-sortField;	
				scrollOffset = 0;
				InitData();
			}
		}else if (sortField != this.sortField){
			scrollOffset = 0;
			InitData();
		}else{	
			this.sortField = (short)-sortField;
			scrollOffset = 0;
			InitData();
		}
		
		return true;
	}

	/**
	 * A cache entry is used only when its block type and sort field match the current ones. For
	 * the watch list, an entry whose length differs from Globals.recentStocks, an empty entry, or
	 * a row whose id is not at the same index in that list invalidates it; for the recent list,
	 * any id missing from Globals.recentStockNames does. Invalidation resets the state, drops the
	 * entry and returns false. On success it fills missing list names and posts MarketCloseRefresh
	 * to the UI thread.
	 */
	protected final synchronized boolean loadFromCache()
	{
		Cache cache = getCache();
		
		if (cache != null)
		{
			long start = System.currentTimeMillis();
			Object obj = cache.get(getKey(), CachePolicy.getDefault());		
			
			String time = "read time is : " + (System.currentTimeMillis() - start);
			GridCacheEntry in = null;
			
			if (obj != null && obj instanceof GridCacheEntry) {
				in = (GridCacheEntry) obj;
			}
			
			if (in != null) {
				
				short type = in.getBlockType();	
				short sort = in.getSortField();
				
				if (type == blockType && sort == sortField) {	
					pagesPerScreen = in.getPagesPerScreen();
					selectedIds = in.getSelectedIds();
					goods = in.getGoods();
					subTitle = in.getSubTitle();
					pageOffset = in.getDataTime();
					sortIndex = in.getSortIndex();
					itemCount = in.getItemCount();
					totalCount = in.getTotalCount();
					scrollOffset = in.getScrollOffset();	
					timeoutValue = in.refreshTime;

					int length = goods == null ? 0 : goods.length;
					int zxgLen = Globals.recentStocks == null ? 0 : Globals.recentStocks.size();
					
					if (blockType == 12 && length != zxgLen) {					
						initBlockState(m_strBlockTitle, blockType, subTitle, sortField);
						ReSetData();					
						cache.remove(getKey());
						return false;
					}
					if (length == 0) {
						initBlockState(m_strBlockTitle, blockType, subTitle, sortField);
						ReSetData();					
						cache.remove(getKey());
						return false;
					}
					for (int i = 0; i < length; i ++) {				
						
						if (blockType == 12) {					
							int adj = Globals.indexOfId(Globals.recentStocks, goods[i].id);						
							if (adj < 0 || adj != i) {
								initBlockState(m_strBlockTitle, blockType, subTitle, sortField);
								ReSetData();
								cache.remove(getKey());
								return false;
							}
							GoodsItem item = (GoodsItem) Globals.recentStocks.elementAt(adj);
							if (item.name.length() <= 0) {									
								item.name = goods[i].name;
							}	
						}
						
						if (blockType == 13) {			
							int adj = Globals.indexOfId(Globals.recentStockNames, goods[i].id);					
							if (adj < 0) {
								initBlockState(m_strBlockTitle, blockType, subTitle, sortField);
								ReSetData();
								cache.remove(getKey());
								return false;
							}
							GoodsItem item = (GoodsItem) Globals.recentStockNames.elementAt(adj);				
							if (item.name.length() <= 0) {
								item.name = goods[i].name;
							}	
						}
					}
					getActivity().runOnUiThread(new MarketCloseRefresh(this));
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Picks the label list for the current kind and type and hides the bar when it has at most one
	 * label. Otherwise the labels are split into pages of rowsPerPage, and the last page is padded
	 * with nulls, which buildSortPage turns into empty cells: 22 market labels give six pages, the
	 * last with two labels. The saved page index is replaced by the index of the label equal to
	 * subTitle, and the saved offset is restored.
	 */
	protected final void buildSubScrollBar()
	{	
		if (subScrollContainer != null) {
			subScrollContainer.removeAllViews();
		}	
		
		String[] subTitles = marketTitles;
		if (customInfo != null) {			
			subTitles = customInfo.getTitles();
		}else if (this.marketKind == TYPE_MARKET && (blockType == 22 || blockType == 13
				|| blockType == 12 || blockType == 11
				|| blockType == 19 || blockType == 17)) {
			
			switch (blockType) {
			case 11:
				subTitles = indexTitles;
				break;
			case 12:
				subTitles = watchTitles;
				break;
			case 17:
				subTitles = fundTitles;
				break;
			case 19:
				subTitles = futuresTitles;
				break;
			case 22:
				subTitles = indexTitles;
				break;
			default:
				subTitles = new String[] {""};
				break;
			}
			
		}else if (this.marketKind == TYPE_WATCHLIST && blockType == 12) {
			subTitles = watchTitles;
		}else if (this.marketKind == TYPE_MARKET && (blockType == 18 || blockType == 16 
			|| blockType == 14 || blockType == 15)) {
			
			subTitles = boardTitles;
		}else if (this.marketKind == TYPE_WATCHLIST && (blockType == 18 ||
				((blockType >= 0 && blockType < 18) || blockType == -14) && subType >= 0)) {
			
			subTitles = boardDetailTitles;				
		}	
		subScrollContainer = (ViewGroup)getViewById(R.id.cstock_subScrollTitle);
		if (subScrollContainer != null && (subTitles == null || subTitles.length <= 1))
		{
			subScrollContainer.setVisibility(View.GONE);
		}
		else if (subScrollContainer != null)
		{		
			subScrollContainer.setVisibility(View.VISIBLE);
			ymScrollPageBar ctrl = (ymScrollPageBar) ((Activity)getContext()).getLayoutInflater().inflate(R.layout.title_scrollbar, null);
			int rowDisplayCount = rowsPerPage;
			List list = new ArrayList();	
			
			int labelCount = (subTitles == null ? 0 : subTitles.length);
			int labelIdx = 0, zCurPage = 0;
			while(labelIdx < labelCount)
			{
				String[] modes = new String[rowDisplayCount];
				for (int nItem = 0; nItem < rowDisplayCount; nItem ++){		
					modes[nItem] = subTitles[labelIdx];
					labelIdx ++;
					if (labelIdx >= labelCount)	{
						break;
					}
				}
				
				CScrollItemPage citems = buildSortPage(modes,zCurPage);
				if (citems != null) { 
					list.add(citems);
				}
				zCurPage += rowDisplayCount;
			}		
			ctrl.setPages(list);
			subScrollContainer.addView(ctrl);	
			
			int resume = pageBarState.getPageIndex(); 
			
			if(subTitles != null && subTitles.length > 1)
			{
				for(int z=0;z<subTitles.length;z++)
				{
					if (subTitle.equals(subTitles[z]))
					{
						resume = z;
					}
				}
			}
						
			scrollPageBarTo(resume);
							
			ctrl.restoreOffset(pageBarState.getOffset());
		}
	}
	
	/**
	 * Only list blocks 12 and 13 send ids. When the list is longer than the limit, the request
	 * starts past the oldest entries: 120 entries with limit 100 and scrollOffset 0 give start 20
	 * and count 100. The goods array is reallocated when its size or first id changes, but never
	 * shrinks. Ids are filled only for rows still lacking an id or name, and the rest stay 0.
	 * selectedIds is set only when the first id is non-zero.
	 */
	protected synchronized void prepareRequestIds()
	{
		if (blockType == 12 || blockType == 13) {
			int limit;
			Vector list;
			if (blockType == 12) {
				if (Globals.zxgModified != 0) {
					isLoaded = true;
				}
				list = getWatchList();
				limit = MAX_ITEMS;
			} else {
				list = Globals.recentStockNames;
				goods = null;
				Cache cache = getCache();
				if (cache != null) {
					cache.remove(getKey());
				}
				limit = m_nLinesPerPage;
			}
			pageCount = scrollOffset / m_nLinesPerPage;
			if (scrollOffset % m_nLinesPerPage != 0) {
				pageCount++;
			}
			int size = list == null ? 0 : list.size();
			int start;
			if (limit != 0 && size > limit) {
				start = size - limit + scrollOffset;
			} else {
				start = scrollOffset;
			}
			int oldLength = goods == null ? 0 : goods.length;
			int count = Math.max(0, size - start);
			itemCount = count;
			totalCount = size - start;
			int idCount;
			// On the first page, with no sort and an unnamed last watch-list entry, the previous
			// row count is kept so the request covers the rows already shown.
			if (start == 0) {
				GoodsItem last = Globals.recentStocks != null && Globals.recentStocks.size() > 0 ? (GoodsItem) Globals.recentStocks.lastElement() : null;
				if (sortField == 0 && last != null && (((GoodsItem) Globals.recentStocks.lastElement()).name == null
						|| ((GoodsItem) Globals.recentStocks.lastElement()).name.equals("")) && oldLength != 0) {
					idCount = oldLength;
				} else {
					idCount = count;
				}
			} else {
				idCount = count;
			}
			int[] ids = new int[idCount];
			if (count != oldLength || count == oldLength && list != null && list.size() > 0 && goods != null && goods.length > 0
					&& ((GoodsItem) list.elementAt(start)).id != goods[0].id) {
				if (count <= oldLength) {
					count = oldLength;
				}
				if (count > 0) {
					goods = new Goods[count];
					for (int i = 0; i < count; i++) {
						goods[i] = new Goods();
					}
				}
			}
			for (int i = start; i < start + idCount; i++) {
				int pos = i - start;
				Goods item = goods[pos];
				if (item != null && (item.id == 0 || item.name == null || item.name.equals("")) && i < list.size()) {
					GoodsItem stock = (GoodsItem) list.elementAt(i);
					item.id = ids[pos] = stock.id;
					if (stock.name != null && !stock.name.equalsIgnoreCase("")) {
						item.name = stock.name;
					}
				}
			}
			if (ids.length > 0 && ids[0] != 0) {
				selectedIds = ids;
				itemCount = selectedIds.length;
				if (((GoodsItem) list.elementAt(start)).id != selectedIds[0]) {
					Cache cache = getCache();
					if (cache != null) {
						cache.remove(getKey());
					}
				}
			}
		}
	}
	
	/**
	 * Returns a copy of Globals.recentStocks when there is no current block or the current block
	 * is CBlockAddZXG. Otherwise it returns the shared list itself, or a fresh list filled by
	 * initStockList when the shared list is empty.
	 */
	protected Vector getWatchList()
	{
		Vector list = new Vector();
		if (StockFrameManager.instance == null || StockFrameManager.instance.currentBlock == null
				|| StockFrameManager.instance.currentBlock instanceof CBlockAddZXG) {
			int count = Globals.recentStocks == null ? 0 : Globals.recentStocks.size();
			for (int i = 0; i < count; i++) {
				list.add((GoodsItem) Globals.recentStocks.elementAt(i));
			}
			return list;
		}
		if (Globals.recentStocks != null && Globals.recentStocks.size() == 0) {
			Globals.initStockList(list);
		} else {
			list = Globals.recentStocks;
		}
		return list;
	}
	
	/**
	 * Downloads the watch list only when no sync has run, this block is the watch list and the
	 * current block is the menu.
	 */
	protected final void syncWatchListIfNeeded()
	{
		if (Globals.syncState == 0 && blockType == 12 && StockFrameManager.instance != null
				&& StockFrameManager.instance.currentBlock instanceof CBlockMenu) {
			downloadZXG();
		}
	}
	
	/**
	 * Concatenates the parent key, the kind, the absolute type with a 0/1 sign flag, the absolute
	 * sort field with a 0/1 sign flag, scrollOffset, pagesPerScreen, pageCount and the subtitle.
	 * Kind 0, type 1 and sortField -42 at offset 0 with one page and pageCount 0 add "010421010"
	 * before the subtitle. For the watch list, an 11-character user name contributes its first 3
	 * and last 4 characters.
	 */
	@Override
	public String getKey()
	{
		String mobilePart = blockType == 12 && Globals.userName != null && Globals.userName.length() == 11
				? Globals.userName.substring(0, 3) + Globals.userName.substring(7, 11)
				: "";
		return super.getKey() + Math.abs(marketKind) + mobilePart + Math.abs(blockType)
				+ (blockType > 0 ? 0 : 1) + Math.abs(sortField) + (sortField <= 0 ? 1 : 0) + scrollOffset
				+ pagesPerScreen + pageCount + subTitle;
	}
	
	/**
	 * Hook called by ReadData when the reply marks the market closed.
	 */
	protected void onMarketClosed() {}
	
	/**
	 * Wraps to the first row: with itemCount 5, index 4 moves to 0.
	 */
	public final Goods nextGoods()
	{
		currentIndex++;
		if (currentIndex >= itemCount) {
			currentIndex = 0;
		}
		
		return goods[currentIndex];
	}
	
	/**
	 * Wraps to the last row: index 0 moves to itemCount - 1.
	 */
	public final Goods previousGoods()
	{
		currentIndex--;
		if (currentIndex < 0) {		
			currentIndex = itemCount - 1;
		}	
		return goods[currentIndex];
	}
	
	/**
	 * A misaligned offset first snaps down to a page boundary, and an aligned one moves back a
	 * screen: with 20 lines, 45 becomes 40 and 40 becomes 20. The result is clamped at 0 before
	 * the view rebuild and a new request.
	 */
	protected final void pageUp()
	{
		if (scrollOffset != 0) {
			if (scrollOffset % m_nLinesPerPage != 0) {
				scrollOffset -= scrollOffset % m_nLinesPerPage;
			} else {
				scrollOffset -= pagesPerScreen * m_nLinesPerPage;
			}
		}
		if (scrollOffset < 0) {
			scrollOffset = 0;
		}
		updateContentView(true);
		InitData();
		RequestData();
	}
	
	/**
	 * Moves forward a screen and clamps to the last full screen, and wraps to 0 once at the end:
	 * with totalCount 95 and 20 lines, 60 becomes 80, which clamps to 75, and 75 wraps to 0.
	 */
	protected final void pageDown()
	{
		if (scrollOffset + pagesPerScreen * m_nLinesPerPage < totalCount) {
			scrollOffset += pagesPerScreen * m_nLinesPerPage;
			if (scrollOffset + pagesPerScreen * m_nLinesPerPage > totalCount) {
				scrollOffset = totalCount - pagesPerScreen * m_nLinesPerPage;
			}
		} else {
			scrollOffset = 0;
		}
		updateContentView(false);
		InitData();
		RequestData();
	}
	
	@Override
	public boolean needResume(){
		if(StockFrameManager.instance != null && StockFrameManager.instance.currentBlock != null){
			StockFrameManager.instance.currentBlock.m_bSocketed = false;
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu is consumed. Back with the popup showing calls ShowPopMenu; on the menu block it
		// returns false so the activity handles it; elsewhere it goes back through the block
		// manager.
		boolean handled = true;
		if(event != null){
			switch (keyCode) {			
				case KeyEvent.KEYCODE_MENU:{
					break;
				}				
				case KeyEvent.KEYCODE_BACK:{
					if (popupMenu != null && popupMenu.isShowing()) {
						ShowPopMenu();
					}
					else if (getActivity().blockManager.currentBlock instanceof CBlockMenu){	
						handled = false;
					}else{
						getActivity().blockManager.goBack();
					}
					break;
				}
				default:
					handled = super.onKeyDown(keyCode, event);
			}
		}
		
		return handled;
	}
}
