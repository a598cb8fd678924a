/*
 * Holds the app's process-wide state as public static fields, which other classes read and write
 * directly. That state covers server and proxy addresses, login and session values, display flags,
 * colours, chart indicator parameters and recent-stock lists. Static blocks run in textual order
 * with the field initializers, so several fields end up with values other than their declared
 * ones. Helper methods draw on a Canvas with a caller-supplied Paint, format money, amounts, dates
 * and times, and encode length-prefixed strings on Data streams. Others build the indicator list
 * from a flat parameter array and choose a proxy or a server from the network state. Several
 * methods use CStock.instance without a null check, so it must be set before they run.
 */
package cn.galvizo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import cn.galvizo.a.Crypto;
import cn.galvizo.b.ConfigParser;
import cn.galvizo.data.GoodsItem;
import cn.galvizo.data.InfoItem2;
import cn.galvizo.data.MySetItem;
import cn.galvizo.level2.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public final class Globals {

	public static int currentTab;
	/** 自动刷新标志 */
	public static boolean autoRefresh;

	/** 服务器地址 */
	public static String serverUrl = "http://203.0.113.6:8040";
	/** 备用服务器地址 */
	public static String backupServerUrl = "http://203.0.113.50:8020";
	/** 客户端类型 */
	public static int clientType = 1;
	/**
	 * Compared against fixed code lists by isSpecialModel and isSpecialDevice.
	 */
	public static int productCode = 1;
	/**
	 * updateProxy compares this name; some values make it drop a proxy taken from the network's
	 * extra info.
	 */
	public static String platformName = "AndroidPhone";
	/** APK文件下载地址 */
	public static String apkUrl = "http://wap.quotes.example/l2/eStockL2.apk";
	/** APK文件下载地址 */
	public static String sywgApkUrl = "http://m.broker.example/brokerkh/brokerkh.apk";
	/** 最后一次的错误信息 */
	public static String lastError = null;
	/** 配置容器 */
	public static ConfigParser configStore = null;
	/** 配置存储映射 */
	public static HashMap settingsMap = new HashMap();
	/** 加载状态 */
	public static int loadState = 0;
	/** 重试次数 */
	public static int retryCount = 0;
	/** 断网、离线标志 */
	public static boolean offlineMode = false;
	public static int pendingCount = 0;
	/** 滚动计数器 */
	public static int scrollOffset = 0;
	public static int lineWidth = 0;
	/** 步进计数 */
	public static int stepCount = 0;
	/** 最大数据请求数目 */
	public static int queryLimit = 0;
	/** sessionId */
	public static int sessionId = 0;
	/** 登录过的标记 */
	public static boolean hasLoggedIn = false;
	/** 调试标记 */
	protected static boolean debugMode = false;
	/** 全屏模式 */
	public static boolean fullScreen = false;
	/** 是否显示成交量 */
	public static boolean showVolume = false;
	/** 是否显示网格 */
	public static boolean showGrid = false;
	/** 代理模式：0=使用代理 1=直连 */
	public static int proxyMode = 1;
	/** 代理地址 */
	public static String proxyHost = "http://10.0.0.172:80";
	/** 保持连接标记 */
	public static boolean keepAlive = false;
	/** 用户名 */
	public static String userName = "";
	/** 用户令牌 */
	public static String userToken = "";
	/** 字体缩放比例 */
	public static int fontScale = 1;
	/** 数据状态 */
	public static short dataStatus = 0;
	/** 最近登陆的用户 */
	public static String lastUser = "";
	/** 超时等待时间 */
	public static int timeoutSec = 6;
	public static boolean isPortrait = false;
	/** 演示版？ */
	public static boolean isDemo = false;
	/** 权限设置 */
	public static int permissionFlags = 0;
	/** 交易接口级别设置 */
	public static int tradeLevel = 0;
	/** 是否仅使用wifi上网？ */
	public static boolean wifiOnly = false;
	/** 自动刷新时间 */
	public static int refreshSec = 4;
	/** 初次启动时的默认股票 */
	public static String defaultStock = "";
	/** 推送数目 */
	public static int pushCount = 0;
	/** 推送模式 */
	public static int pushMode = 0;
	/** K线图:是否显示指标区域 */
	public static boolean showIndex = true;
	protected static int baseLevel = 0;
	/** 边框余量:上 */
	public static int marginTop = 2;
	/** 边框余量:下 */
	public static int marginBottom = 2;
	public static int barIndex = 0;
	/** 是否使用自定义服务器？ */
	public static boolean useCustomServer = true;
	/**
	 * The static block that follows replaces the initializers of the three index codes below, so
	 * these declared values are not the ones in effect after class loading.
	 */
	public static short colorUp = 117;
	public static short colorDown = 117;
	public static short indexCodeA = 9803;
	public static short indexCodeB = 9503;
	public static short indexCodeC = 9603;

	static {
		// This block runs after the field initializers above and before the declarations below. It
		// overwrites indexCodeA to C and assigns D, E and F before they are declared. Those three
		// declarations have no initializer, so the values set here stay. Because the last branch
		// is unconditional, E and F end as 2303 and 1603.
		if (useCustomServer)
			colorUp = 117;
		indexCodeA = 1005;
		indexCodeB = 1503;
		indexCodeC = indexCodeD = 909;
		indexCodeE = 9703;
		indexCodeF = 9403;
		if(true){
			indexCodeE = 2303;
			indexCodeF = 1603;
		}
	}

	public static short indexCodeE;
	public static short indexCodeF;
	public static short indexCodeD;

	/** 各指标参数的默认值 */
	public static int[] indicatorWidths = { 5, 10, 20, 5, 10, 0, 26, 12, 9, 9,
			3, 3, 6, 12, 0, 10, 0, 0, 24, 11,
			12, 5, 0, 0, 5, 10, 0, 14, 6, 0,
			0, 10, 50, 10, 0, 12, 20, 0, 0, 26,
			0, 0, 0, 26, 5, 10, 20, 14, 9, 0,
			0, 14, 0, 0, 0, 12, 6, 0, 0, 6,
			6, 0, 0, 12, 0, 0, 0, 10, 2, 20,
			0, 26, 20, 0, 0, 5, 0, 0, 0, 8,
			0, 0, 0 };
	/** 各个指标参数 */
	public static int[] indicatorValues = new int[83];
	/** 所有指标 MySetItem */
    public static Vector indicatorList = new Vector();
	/** 当前显示的指标 */
	public static int selectedIndicator = 0;
	public static int zoomLevel = 0;
	/** 报价 tab 的下标 */
	public static int tabIndex = 0;
	public static Vector stockHistory = new Vector();
	/** 最近访问的股票 GoodsItem */
	public static Vector recentStocks = new Vector();
	/** 最近股票搜索记录 */
	public static Vector recentStockNames = new Vector();
	/** 搜索结果 */
	public static Vector searchResults = new Vector();
	/** 股票缓存 */
	public static HashMap stockCache = new HashMap();;

	public static int colorRed = 0xFF010101;
	public static int colorGreen = 0xFF004175;
	public static int colorGray = 0xFF58595B;
	public static int colorWhite = 0xFFFFFFFF;
	public static int colorBlack = 0xFF000000;
	public static int colorDarkGray = 0xFF333234;
	public static int colorShadow = 0xAA408080;
	public static int colorYellow = 0xFFFFFF00;
	public static int colorLightYellow = 0xFFF9D919;
	public static int colorCyan = 0xFF00FFFF;
	public static int colorTeal = 0xFF004791;
	/** 上涨颜色 */
	public static int colorOrangeRed = 0xFFED1C24;
	/** 下跌颜色 */
	public static int colorLime = 0xFF00FF60;
	/** 平盘颜色 */
	public static int colorPure = 0xFFFFFFFF;
	public static int colorGold = 0xFFFFFF00;
	public static int colorAqua = 0xFF00FFFF;
	public static int colorIvory = 0xFFFFFFFF;
	public static int colorAmber = 0xFFFFFF00;
	public static int colorPink = 0xFFFF00FF;
	public static int colorSlate = 0xFF23E0F5;
	public static int colorPaleYellow = 0xFFFFBBBB;
	public static int colorBrown = 0xFF6DD1F8;
	public static int[] chartColorsA = { 0xFFDB06E6, 0xFFFFFF00, 0xFF2998C2, 0xFF00CE00 };
	public static int[] chartColorsB = { 0xFFDB06E6, 0xFFBA4E32, 0xFF2998C2, 0xFF00CE00 };
	public static int[] candleColors = { 0xFFFFFFFF, 0xFFFFFF00, 0xFFFF60FF, 0xFFFF6060 };
	public static int[] volumeColors = { 0xFFFFFFFF, 0xFFFF60FF,
			0xFFFFFFFF };
	public static int[] macdColors = { 0xFFFFFFFF, 0xFF00FF60, 0XFFFFFFFF };
	/**
	 * The middle entry copies colorYellow's value at class load; later changes to colorYellow do
	 * not reach this array.
	 */
	public static int[] kdjColors = { 0xFFFFFFFF, colorYellow, 0XFFFFFFFF };
	/** 价格折线 */
	public static int priceLineColor = 0xFF00FFFF;
	/** 均价折线 */
	public static int avgLineColor = 0xFF0060FF;
	public static int[] rsiColors = { 0xFFFFFFFF, 0xFFFFFF00, 0xFFFF60FF,
			0xFFFF4930, 0XFF00FFFF };
	/** 背景色 */
	public static int bgColor = 0xFFE0E0E0;
	/** 网格线条颜色 */
	public static int gridColor = 0xFF808080;
	/** 坐标轴线条颜色 */
	public static int axisColor = 0xFF404040;
	/** 突出显示（选中项）颜色 */
	public static int highlightColor = 0xFFFFAA00;

	/**
	 * resetIndicators restores this offset and the market and paging values below to these same
	 * numbers.
	 */
	public static int indicatorOffset = 0;

	public static int marketCodeSh = 19;
	public static int marketCodeSz = 20;
	public static int marketCodeCf = 21;
	public static int marketCodeHk = 22;
	public static int marketCodeX = -5;
	public static int marketCodeY = 23;
	public static int pageCount = 4;
	public static int pageOffset = -8;
	/** 市场名字 */
	public static String[] marketNames = { "沪深Ａ股", "上证Ａ股", "上证Ｂ股", "深证Ａ股", "深证Ｂ股",
			"上证基金", "深证基金", "上证债券", "深证债券", "中小板", "权证", "指数", "自选行情", "最近浏览",
			"概念板块", "行业板块", "地区板块", "开放基金", "板块资金", "股指期货", "香港H股", "香港主板","重点指数",
			"","","","","","","",
			"全球指数", "上证退市", "深证退市", "上海期货", "大连期货", "郑州期货", "中国概念",
			"外盘期货", "外汇", "期货集合", "申万指数" };
	
    /** 拨号键上的字母 */
    public static String[] keyboardLetters = { "ABC", "DEF", "GHI", "JKL","MNO", "PQRS", "TUV", "WXYZ" };
    /** 支付方式 */
	public static String[] paymentTypes = new String[]{ "短信缴费", "年卡缴费","邮局汇款","银行付款","网上银行","神州行卡密缴费" };
	
	public static String tabTitles[] = { "财经", "数据", "大盘", "个股", "行业","综合" };
	
	public static float density = 13;
	/** 字体大小 */
	public static int fontSize = 17;
	/** 排序 */
	public static int sortMode = 0;
	/** 正序 */
	public static int sortOrder = 1;
	/** 光标 */
	public static int cursorMode = 2;
	public static int modeTwo = 2;
	public static int flagOne = 1;
	public static int flagZero = 0;
	public static int hasFlagA = 1;
	public static int hasFlagB = 0;
	public static int hasFlagC = 1;
	public static int hasFlagD = 1;
	/** 列显示 */
	public static int columnCount = 2;
	/** 光标行 */
	public static int selectedRow = -1;
	/** 接口域名 */
	public static String serverUrlMobile1 = "http://mobile1.quotes.example:80";
	public static String serverUrlMobile2 = "http://mobile2.quotes.example:80";
	public static int serverIndex = 0;
	/** 最后的服务器配置 */
	public static String lastServerText = "";
	/** 最后的错误 */
	public static int errorCode = 0;
	/**
	 * Copies backupServerUrl as it stands at this point in initialization.
	 */
	public static String activeServerUrl = backupServerUrl;
	public static int lastIndexValue = -1;
	/** 当前使用的接口地址 */
	public static String activeHost = serverUrlMobile1;
	/** 服务器地址列表 */
	public static Vector serverList = new Vector();
	public static boolean flagOn = true;
    public static int maxLevel = 2;

	static {
		// This block runs after activeHost was initialised from serverUrlMobile1. activeHost
		// therefore keeps the old mobile URL while both mobile URLs are replaced by
		// backupServerUrl, and it only follows them once resetFastServer or applyServerAddresses
		// runs. apkUrl is rebuilt from serverUrl as it is now.
		if (useCustomServer) {
			serverUrlMobile1 = backupServerUrl;
			serverUrlMobile2 = backupServerUrl;
			maxLevel = 7;
			apkUrl = serverUrl + "/update/Android/SWStock.apk";
		}
	}

	static final Uri apnUri = Uri.parse("content://telephony/carriers/preferapn");
	/** 等待操作 */
	public static int pendingAction = 0;
	public static byte byteFlag = 1;
	/** 无效id */
	public static int noneValue=-1;
	public static int stateCode = 0;
	/** 自动下拉 */
	public static boolean autoLoad = false;
	/** 自动保存 */
	public static boolean autoSave = false;
	/** 默认字体颜色 */
	public static int defaultTextColor = 0xFF444444;
	public static String lastMessage = "";
	/** 是否登陆 */
	public static boolean isLoggedFlag = false;
	/** 用户名 */
	public static String accountName = "";
	/** 密码 */
	public static String passwordHash = "";
	/** 令牌 */
	public static String pendingToken = "";
	public static String pendingLogin =null;
	/** 缓存开启 */
	public static boolean enableCache = true;
	/** 缓存的尺寸 */
	public static int cacheSize = 0;
	public static final Vector serverAddresses =new Vector();
	 static
	{if(useCustomServer){
		 // isDemo is still false when this block runs, so the else branch clears the list and it
		 // starts empty.
		 if(isDemo&&serverAddresses!=null){
				// 演示版使用内网地址
				serverAddresses.add("192.168.8.115:8890");
				serverAddresses.add("192.168.8.115:8890");
		 }else{
				serverAddresses.clear();
			}
	}
	}

	/**
	 * applyServerAddresses reads this list at the same index as serverAddresses, so the two are
	 * kept parallel.
	 */
	public static final Vector serverAddressesBackup = new Vector();
	public static int lastRequestCode=0;
	/**当前使用的服务器索引*/
	public static int serverIndexCurrent = 0;
	/**最后使用的服务器地址下标*/
	public static int lastServerIndex = 0;
	/** 是否已经连接上服务器 */
	public static boolean connectedFlag = false;
	/** 用来记录是否需要授权。 */
	public static boolean hasAuth = false;
	/** 主要缓存。 */
	public static InfoItem2 primaryBuffer = null;
	/** 次要缓存 */
	public static InfoItem2 secondaryBuffer = null;
	public static byte signByte = -1;
	public static boolean enabledFlag = true;

	/** 启动时间 */
	public static long startTime = new Date().getTime();
	public static byte saltA = 3;
	public static byte saltB = 3;
	/** 登陆状态 */
	public static int loginStatus = 0;
	/** 用户名 */
	public static String userIdText = "";
	/** 密码 */
	public static String passwordText = "";
	/** 硬件标识 */
	public static String deviceId = "";
	/**
	 * Kept as text, "-1" by default.
	 */
	public static String accountIndex = "-1";
	/** 别名 */
	public static String nickname = "";
	/** 图标地址 */
	public static String avatarUrl = "";
	/** 网页的缓存模式 */
	public static int webCacheMode = WebSettings.LOAD_NO_CACHE;
	/** 查询的关键字 */
	public static String keywordText = "";
	/** 默认类别 */
	public static String defaultCategory = "理财";
	public static String lastPath = "";
	public static boolean networkReady = false;
	/** 用户限制等级 */
	public static String userLevelText = "0";
	public static String userLevelBackup = "0";
	public static String userLevelAlt = "0";
	/** 是否游客 */
	public static boolean guestMode = false;
	public static ArrayList speedTimes = new java.util.ArrayList();
	public static HashMap cachedMap = new HashMap();
	public static String lastQuery = "";
	/** 网络连接 */
	public static boolean networkConnected = false;
	/** 是否显示扩展市场（全球指数、外汇等） */
	public static boolean extendedMarkets = false;
	/** 测速状态 */
	public static int dsTestState = 0;
	/** 自选股已修改标记 */
	public static int zxgModified = 0;
	/** 自选股同步状态 */
	public static int syncState = 0;
	/** 滚动资讯已变化 */
	public static boolean rollInfoChanged = false;
	/** 需要更新省份 */
	public static boolean needProvinceUpdate = false;
	/** 关闭“超出试用”提示 */
	public static boolean promptDisabled = false;
	/** 客户端版本 */
	public static int clientVersion = 114;
	/** 走势图模式：当前显示的图 */
	public static int picMode = 0;
	/** 走势图模式：分时 */
	public static int picModeCur = 0;
	/** 走势图模式：K线 */
	public static int picModeHis = 1;
	/** K线参数：有资金权限时 */
	public static int transferHisParam = 0;
	/** K线参数：默认 */
	public static int defaultHisParam = 0;
	/** K线周期 */
	public static int currentPeriod = 0;
	/** 默认指标 */
	public static byte defaultIndicator = 0;
	/** 行情显示模式 */
	public static int quoteDisplayMode = 0;
	/** 行情显示模式：隐藏 */
	public static int quoteModeHidden = 1;
	/** 留白像素 */
	public static final int BLANK_PIXEL = 0;
	/** 标题留白 */
	public static int titlePadding = 0;
	/** 标题字体大小 */
	public static int titleFontSize = 15;
	/** 最小字体大小 */
	public static int m_cMinFontSize = 15;
	/** 十字光标颜色 */
	public static int crossColor = 0xFF000000;
	/** 提示框背景色 */
	public static int tipBackColor = 0xFFFFFFFF;
	/** 提示信息背景色 */
	public static int noticeBackColor = 0xFFFFFFFF;
	/** 文字颜色 */
	public static int textColor = 0xFF000000;
	/** 标题文字颜色 */
	public static int titleTextColor = 0xFF000000;
	/** 按键：放大、缩小、左、右、确定 */
	public static int keyZoomIn = KeyEvent.KEYCODE_DPAD_UP;
	public static int keyZoomOut = KeyEvent.KEYCODE_DPAD_DOWN;
	public static int keyLeft = KeyEvent.KEYCODE_DPAD_LEFT;
	public static int keyRight = KeyEvent.KEYCODE_DPAD_RIGHT;
	public static int keyCenter = KeyEvent.KEYCODE_DPAD_CENTER;

	/** 使用代理的 APN 名称前缀 */
	static final class ApnPrefix {
		static final String LOCAL_A = "cmwap";
		static final String LOCAL_E = "uniwap";
		static final String LOCAL_C = "3gwap";
		static final String PROXY_H = "ctwap";
	}

	/** 指标名称 */
	private static final String indicatorNames[] = { "K线均线", "成交量均线", "MACD", "KDJ",
			"RSI", "WR", "VR", "资金流变", "大单比率", "DMI", "DMA", "TRIX", "BRAR", "CR",
			"EMV", "CCI", "ROC", "MTM", "PSY", "SAR", "BOLL", "按部就班", "龙腾四海" };
	/** 各指标的参数个数 */
	private static final int indicatorParams[] = { 3, 2, 3, 3, 2, 1, 1, 1, 2,
			2, 3, 2, 1, 4, 2, 1, 2, 2, 1, 3, 2, 1, 1 };

	public Globals() {
	}

	/**
	 * Treats textSize as sp and converts it to pixels with CStock.instance's display metrics, or
	 * the system's when that is null. The size is set only when it differs. Colour, size and
	 * alignment stay on the paint for later draws. Returns the measured width of the text, but
	 * returns x unchanged when paint, canvas or text is null.
	 */
	public static float drawText(Canvas canvas, String text, float x, float y,
			Paint.Align align, int color, float textSize, Paint paint) {
		if (paint == null || canvas == null || text == null)
			return x;
		paint.setColor(color);
		float pixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				CStock.instance == null ? Resources.getSystem()
						.getDisplayMetrics() : CStock.instance.getResources()
						.getDisplayMetrics());
		if (pixelSize != paint.getTextSize())
			paint.setTextSize(pixelSize);
		paint.setTextAlign(align);
		canvas.drawText(text, x, y, paint);
		return paint.measureText(text);
	}

	public static boolean supportsVolume(int i) {
		return i >= 21209;
	}

	/** 是否全部由数字组成 */
	public static boolean isDigits(String s) {
		// Null and empty both give false. Only ASCII 0 to 9 pass, so full-width or other Unicode
		// digits fail.
		int length = s != null ? s.length() : 0;
		if (length == 0 || s == null)
			return false;
		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9')
				return false;
		}
		return true;
	}

	/** 是否全部由英文字母组成 */
	public static boolean isLetters(String s) {
		// Only ASCII letters pass; accented or full-width letters fail, as do null and empty.
		int length = s != null ? s.length() : 0;
		if (length == 0 || s == null)
			return false;
		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);
			if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z'))
				return false;
		}
		return true;
	}

	/**
	 * Overwrites all 83 values with the defaults, so user-set parameters are lost. It then
	 * rebuilds indicatorList and restores the offset, market codes and paging values to their
	 * declared defaults.
	 */
	public static void resetIndicators() {
		for (int i = 0; i < 83; i++)
			indicatorValues[i] = indicatorWidths[i];

		initIndicators(indicatorValues);
		indicatorOffset = 0;
		marketCodeSh = 19;
		marketCodeSz = 20;
		marketCodeCf = 21;
		marketCodeHk = 22;
		marketCodeX = -5;
		marketCodeY = 23;
		pageCount = 4;
		pageOffset = -8;
	}

	/** 前9个指标每个占3个参数，其后每个占4个参数 */
   public static void initIndicators(int ai[])
    {
        // Slots 0 to 26 hold nine groups of three values and the slots from 27 hold groups of
        // four. With 83 values that gives 14 four-value groups, ids 9 to 22, matching the 23
        // names. With the defaults, id 2 gets {26,12,9}, and id 9 reads {14,6,0,0}, which subArray
        // trims to {14,6}. ai must have 27 plus a multiple of four entries, or the last group
        // reads past its end.
        int i = 27;
        if(ai == null)
            return;
        // The list is emptied first, so each call replaces it rather than appending. A null array
        // returns before this line, leaving the old list in place.
        indicatorList.removeAllElements();
        int ai1[];
        int j;
        for(int k = 0; k < 27; k += 3)
        {
            ai1 = new int[3];
            for(j = 0; j < 3; j++)
                ai1[j] = ai[k + j];

            // k steps by 3 from 0, so this test and the matching one below always pass, and every
            // group adds one item.
            if(k % 3 == 0)
            {
                MySetItem mysetitem = new MySetItem();
                mysetitem.setId(k / 3);
                mysetitem.setParams(subArray(k / 3, ai1));
                mysetitem.setName(indicatorNames[k / 3]);
                indicatorList.addElement(mysetitem);
            }
        }
       for(; i < ai.length; i += 4)
        {
            ai1 = new int[4];
            for(j = 0; j < 4; j++)
                ai1[j] = ai[i + j];

            if((i - 27) % 4 == 0)
            {
                MySetItem mysetitem1 = new MySetItem();
                mysetitem1.setId((i - 27) / 4 + 9);
                mysetitem1.setParams(subArray((i - 27) / 4 + 9, ai1));
                mysetitem1.setName(indicatorNames[(i - 27) / 4 + 9]);
                indicatorList.addElement(mysetitem1);
            }
        }
    }

    /**
     * Keeps the first indicatorParams[i] values of ai. An id outside the table gives an empty
     * array, and slots beyond ai's length stay zero. For example, id 1 with {5,10,0} becomes
     * {5,10}.
     */
    private static int[] subArray(int i, int ai[])
    {
        int j = 0;
        if(i >= 0 && i < indicatorParams.length)
            j = indicatorParams[i];
        int ai1[] = new int[j];
        for(i = 0; i < ai1.length; i++)
            if(i < ai.length)
                ai1[i] = ai[i];

        return ai1;
    }

	/**
	 * Leaves the paint in FILL style with this colour, so later draws with the same Paint inherit
	 * both.
	 */
	public static void fillRect(Canvas canvas, float left, float top, float right,
			float bottom, int color, Paint paint) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(left, top, right, bottom, paint);
	}

	/**
	 * Leaves the paint in STROKE style with this colour for later users of the same Paint.
	 */
	public static void drawRectStroke(Canvas canvas, float left, float top,
			float right, float bottom, int color, Paint paint) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(left, top, right, bottom, paint);
	}

	/**
	 * Synchronized on the class. It moves an existing entry with this id to the front, or inserts
	 * a new one there. When the list grows past 20, the last entry is dropped. It then refreshes
	 * the name in recentStocks and persists recentStockNames if CStock.instance exists.
	 */
	public static synchronized void addRecentName(int id, String name, String altName) {
		int index = indexOfId(recentStockNames, id);
		if (index >= 0)
			recentStockNames.removeElementAt(index);
		GoodsItem goodsitem = new GoodsItem(id, name, altName);
		recentStockNames.insertElementAt(goodsitem, 0);
		int maxCount = 20;
		if (recentStockNames.size() > maxCount)
			recentStockNames
					.removeElement(recentStockNames.lastElement());
		updateEntry(recentStocks, id, name, altName);
		if (CStock.instance != null)
			CStock.instance.saveGoods("ZJNAME", recentStockNames);
	}

	/**
	 * Refreshes display names in both lists without reordering them; ids absent from a list are
	 * ignored.
	 */
	public static void updateNames(int id, String name, String altName) {
		updateEntry(recentStocks, id, name, altName);
		updateEntry(recentStockNames, id, name, altName);
	}

	/**
	 * A name is applied only when it is longer than one character, and altName only when
	 * non-empty, so shorter values keep the old text.
	 */
	private static void updateEntry(Vector vector, int id, String name, String altName) {
		int index = indexOfId(vector, id);
		if (index >= 0 && name != null && name.length() > 1) {
			((GoodsItem) vector.elementAt(index)).name = name;
			if (altName != null && altName.length() > 0)
				((GoodsItem) vector.elementAt(index)).altName = altName;
		}
	}

	/**
	 * Values under 10000 are printed as integers. Larger ones are scaled to 万 or 亿 units, rounded
	 * half up by adding half the divisor before dividing, keeping about four significant digits.
	 * Zero first gets "-" but the zero case then replaces it with "0"; negatives keep the sign.
	 * For example, 123456 becomes (123456+50)/100 = 1235, printed as "12.35万".
	 */
	public static String formatMoneyUnit(long l) {
			String s = "";
			if (l <= 0L) {
				s = "-";
				l = -l;
			}
			if (l < 10000L)
				if (l == 0L)
					s = String.valueOf(l);
				else
					s = s + String.valueOf(l);
			else if (l < 100000L) {
				// For example, 54321 becomes (54321+5)/10 = 5432, printed as "5.432万".
				l = (5L + l) / 10L;
				s = s + l / 1000L + '.' + Globals.zeroPad((int) (l % 1000L), 3) + '万';
			} else if (l < 1000000L) {
				l = (50L + l) / 100L;
				s = s + l / 100L + '.' + Globals.zeroPad((int) (l % 100L), 2) + '万';
			} else if (l < 10000000L) {
				l = (500L + l) / 1000L;
				s = s + l / 10L + '.' + Globals.zeroPad((int) (l % 10L), 1) + '万';
			} else if (l < 100000000L) {
				l = (5000L + l) / 10000L;
				s = s + l + '万';
			} else if (l < 1000000000L) {
				// For example, 250000000 becomes 250, printed as "2.50亿".
				l = (500000L + l) / 1000000L;
				s = s + l / 100L + '.' + Globals.zeroPad((int) (l % 100L), 2) + '亿';
			} else if (l < 10000000000L) {
				l = (500000L + l) / 1000000L;
				s = s + l / 100L + '.' + Globals.zeroPad((int) (l % 100L), 2) + '亿';
			} else if (l < 100000000000L) {
				l = (5000000L + l) / 10000000L;
				s = s + l / 10L + '.' + Globals.zeroPad((int) (l % 10L), 1) + '亿';
			} else {
				l = (50000000L + l) / 100000000L;
				s = s + l + '亿';
			}
			return s;
	}

	/** 将以百万分之一为单位的数值格式化为小数，去掉末尾的0 */
	public static String formatAmount(long l) {
		String s = "";
		if (1000000L == 0L)
			return s;
		if (l == 0L)
			return s + l;
		s = "";
		if (l < 0L) {
			s = "-";
			l = -l;
		}
		if (l % 1000000L == 0L) {
			s = s + l / 1000000L;
		} else {
			for (long l1 = 100000L, l2 = 1L; l1 > 0L; l2++) {
				if (l % l1 == 0L) {
					s = s + (l / 1000000L) + '.'
							+ zeroPad((int) ((l / l1) % (1000000L / l1)), (int) l2);
					break;
				}
				l1 /= 10L;
			}
		}
		return s;
	}

	/** 在数字前补0到指定长度 */
	public static String zeroPad(int n, int i) {
		String s = String.valueOf(n);
		for (int j = s.length(); j < i; j++)
			s = '0' + s;
		return s;
	}

	/**
	 * Returns the rise colour when a is above b, the fall colour when below, and the flat colour
	 * when equal.
	 */
	public static int compareColor(int a, int b) {
		int i = colorPure;
		if (a > b)
			i = colorOrangeRed;
		else if (a < b)
			i = colorLime;
		return i;
	}

	/**
	 * Negating Long.MIN_VALUE overflows back to itself, so that one input comes back negative.
	 */
	public static long absValue(long l) {
		return l >= 0L ? l : -l;
	}

	/**
	 * Linear scan returning the first match. It returns -1 for a null or non-matching vector.
	 * Every element is cast to GoodsItem.
	 */
	public static int indexOfId(Vector vector, int i) {
		if (vector != null) {
			for (int j = 0; j < vector.size(); j++)
				if (((GoodsItem) vector.elementAt(j)).id == i)
					return j;

			return -1;
		}
		return -1;
	}

	/**
	 * Writes a 16-bit length, then each char as two bytes, the layout readString reads and
	 * byteLength counts. For example, "AB" takes 6 bytes. A null string or a write failure is
	 * caught and printed, so the stream may be left with nothing or only part written.
	 */
	public static void writeString(DataOutputStream dataoutputstream, String s) {
		try {
			char ac[] = s.toCharArray();
			short word0 = (short) ac.length;
			dataoutputstream.writeShort(word0);
			for (short word1 = 0; word1 < word0; word1++)
				dataoutputstream.writeChar(ac[word1]);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * An empty string is written as is. Any other string is first encrypted with permissionFlags
	 * in decimal as the key. A null string fails before reaching the try.
	 */
	public static void writeEncryptedString(DataOutputStream dataoutputstream,
			String s) {
		s = s.length() > 0 ? Crypto.encrypt(s, "" + permissionFlags) : s;
		Globals.writeString(dataoutputstream, s);
	}

	/**
	 * Must mirror writeEncryptedString, same key and same empty-string rule, so a precomputed
	 * length matches the bytes written.
	 */
	public static int encryptedLength(String s) {
		String s2;
		if (s.length() > 0) {
			s2 = Crypto.encrypt(s, "" + permissionFlags);
			return byteLength(s2);
		}
		return byteLength(s);
	}

	/**
	 * Two bytes for the length prefix plus two per char; for example, "abc" gives 8.
	 */
	public static int byteLength(String s) {
		char ac[] = s.toCharArray();
		int i = ac.length * 2;
		i += 2;
		return i;
	}

	/** 读取以长度开头的字符串 */
	public static String readString(DataInputStream datainputstream) {
		String s = "";
		try {
			short word0 = datainputstream.readShort();
			if (word0 < 0)
				return s;
			char ac[] = new char[word0];
			for (short word1 = 0; word1 < word0; word1++)
				ac[word1] = datainputstream.readChar();

			s = new String(ac);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return s;
	}

	/**
	 * Needs CStock.instance set; it is used without a null check here and in screenWidth.
	 */
	public static int screenHeight() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		CStock.instance.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}

	public static int screenWidth() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		CStock.instance.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}

	public static int encryptedUserNameLength() {
		return encryptedLength(userName);
	}

	/** 1980-01-01 之后第 days 天的日期，格式为 yyyyMMdd */
	public static int decodeDate(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 1980);
		calendar.set(Calendar.MONTH, 0);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Date date = calendar.getTime();
		date.setTime(date.getTime() + 86400000L * days);
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		day = year * 10000 + month * 100 + day;
		return day;
	}

	/**
	 * time is HHMMSS. For example, 93050 plus 45 gives 34295 seconds, which becomes 93135. There
	 * is no wrap at midnight: 235959 plus 1 gives 240000.
	 */
	public static int addSeconds(int time, int seconds) {
		int hours = time / 10000;
		int minutes = time % 10000 / 100;
		int secs = time % 100;
		int total = hours * 3600 + minutes * 60 + secs + seconds;
		hours = total / 3600;
		minutes = total % 3600 / 60;
		secs = total % 60;
		time = hours * 10000 + minutes * 100 + secs;
		return time;
	}

	/**
	 * word0 is HHMM and word1 is minutes; the hour wraps to 0–23 only when the minutes carry. For
	 * example, 2345 plus 30 gives hour 24 and minute 15, which wraps to 15, meaning 00:15.
	 */
	public static short addTime(short word0, short word1) {
		int word2 = word0 / 100;
		int word3 = word0 % 100 + word1;
		if (word3 >= 60) {
			word2 = word2 + word3 / 60;
			word3 = word3 % 60;
			if (word2 >= 24)
				word2 = word2 % 24;
		}
		return (short) (word2 * 100 + word3);
	}

	/**
	 * The vector is only checked for null. An id outside the names table gives null. Only ids 21
	 * and 22 get fixed one-value parameters; other ids come back with a name and no parameters
	 * set.
	 */
	public static MySetItem getIndicator(Vector vector, int i) {
		MySetItem mysetitem;
		if(vector==null)
			return null;
		 mysetitem = new MySetItem();
		mysetitem.setId(i);
		if (i >= indicatorNames.length || i < 0)
			return null;
		mysetitem.setName(indicatorNames[i]);
		switch (i) {
		case 21: /* '\025' */
			mysetitem.setParams(new int[] { 5 });
			break;

		case 22: /* '\026' */
			mysetitem.setParams(new int[] { 8 });
			break;
		}
		return mysetitem;
	}

	public static boolean isFeatureA() {
		return false;
	}

	public static boolean isFeatureB() {
		return false;
	}

	/**
	 * Tests the 4 bit of permissionFlags: 5 gives false, 3 gives true.
	 */
	public static boolean isNotRestricted() {
		return (Globals.permissionFlags & 4) != 4;
	}

	/**
	 * True only for the product codes listed here.
	 */
	public static boolean isSpecialModel() {
		boolean mode = (productCode == 142 || productCode == 486
				|| productCode == 400 || productCode == 406 || productCode == 654) ||(productCode == 830);

		return mode;
	}

	public static boolean isSpecialDevice() {
		Integer ai[] = { Integer.valueOf(553) };
		List list = Arrays.asList(ai);
		return list.contains(Integer.valueOf(productCode));
	}

	
	public static int getMaxCount() {
		return 10;
	}

	public static boolean isFeatureC() {
		
		return false;
	}

	public static boolean isFeatureD() {
		
		return false;
	}

	/**
	 * Picks a proxy from the active network's extra info by prefix. If none matches and the system
	 * default host lacks the prefix tested below, it uses direct mode, 1. Otherwise proxyHost
	 * becomes the matched proxy, or the system host and port, with proxyMode 0.
	 */
	public static void updateProxy(Context context) {
		if (context == null)
			return;
		String s2 = null;
		String s = getActiveNetworkExtra();
		if ("".equals(s) || s == null) {
			s2 = "";
		} else {
			String s1 = s.toLowerCase();
			if (s1.startsWith(ApnPrefix.LOCAL_A)
					|| s1.startsWith(ApnPrefix.LOCAL_E)
					|| s1.startsWith(ApnPrefix.LOCAL_C))
				s2 = "http://10.0.0.172:80";
			else if (s1.startsWith(ApnPrefix.PROXY_H))
				s2 = "http://10.0.0.200:80";
			else
				s2 = "";
		}
		// The system default proxy counts only when its host contains the prefix tested here, and
		// it is used only when the network's extra info gave no proxy.
		String s3 = Proxy.getDefaultHost();
		if (s2.length() <= 1 && (s3 == null || !s3.contains("10.0"))) {
			proxyMode = 1;
		} else {
			proxyHost = s2.length() > 1 ? s2 : "http://" + s3 + ":" + Proxy.getDefaultPort();
			proxyMode = 0;
		}
		// For these platform names, a proxy derived from the network's extra info is dropped for
		// direct mode; a system-default proxy still applies.
		if ((platformName.equals("XT882") || platformName.equals("XT883") || platformName.toLowerCase().contains("moto"))
				&& s2.length() > 1)
			proxyMode = 1;
	}

	/**
	 * Returns "no" when there is no active network, which matches no prefix. Failures are printed
	 * and also leave "no". getExtraInfo can return null, which updateProxy treats as empty.
	 * CStock.instance is used outside the try and must be set.
	 */
	private static String getActiveNetworkExtra() {
		String s = "no";
		ConnectivityManager connectivitymanager = (ConnectivityManager) CStock.instance
				.getSystemService("connectivity");
		try {
			NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
			if (networkinfo != null)
				s = networkinfo.getExtraInfo();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return s;
	}

	/** 切换到指定下标的快速服务器 */
	public static void resetFastServer(int index) {
		Log.d("CGlobal", "ResetTheFastServer-------------------index" + index);
		serverIndexCurrent = index;
		lastServerIndex = index;
		activeHost = backupServerUrl = "http://" + (String) serverAddresses.get(index);
		serverUrlMobile1 = backupServerUrl;
		serverUrlMobile2 = backupServerUrl;
		com.alnozo.ui.ServerSwitcher.onServerChanged();
	}

	/** 按 serverIndex 应用主、备服务器地址 */
	public static void applyServerAddresses() {
		backupServerUrl = "http://" + (String) serverAddresses.get(serverIndex);
		serverUrl = "http://" + (String) serverAddressesBackup.get(serverIndex);
		activeHost = backupServerUrl;
		serverUrlMobile1 = backupServerUrl;
		serverUrlMobile2 = backupServerUrl;
		com.alnozo.ui.ServerSwitcher.onServerChanged();
	}

	/**
	 * Fills searchResults only while it is empty, so a call with results already present is
	 * ignored. Each map holds the id as an Integer under key 1 and the name under the resource-id
	 * key. An exception stops the loop but keeps the items already added.
	 */
	public static void loadSearchResults(Vector vector) {
		try {
			if (searchResults != null && searchResults.size() == 0) {
				for (int i = 0; i < vector.size(); i++) {
					HashMap hashmap = (HashMap) vector.get(i);
					int j = ((Integer) hashmap.get(Integer.valueOf(1))).intValue();
					String s = (String) hashmap
							.get(Integer.valueOf(com.alnozo.stock.R.id.text_tab_goodsum));
					searchResults.add(new GoodsItem(j, s));
				}

				return;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Empties the vector and refills it with three fixed index entries in this order; a null
	 * vector is ignored.
	 */
	public static void initStockList(Vector vector) {
		if (vector != null)
			try {
				vector.removeAllElements();
				vector.addElement(new GoodsItem(
						1, "上证指数"));
				vector.addElement(new GoodsItem(
						1399001, "深证成指"));
				vector.addElement(new GoodsItem(
						2801003, "申万A指"));
			} catch (ClassCastException classcastexception) {
			}
	}

	/**
	 * Besides resetting three display flags, it leaves both recent lists null rather than empty.
	 */
	public static void clearLists() {
		fullScreen = false;
		showVolume = false;
		showGrid = false;
		if (recentStockNames != null) {
			recentStockNames.removeAllElements();
			recentStockNames = null;
		}
		if (recentStocks != null) {
			recentStocks.removeAllElements();
			recentStocks = null;
		}
	}

	public static void noOp() {
	}

	/**
	 * Draws nine one-pixel rows downward from y, centred on x, in the paint's current colour. A
	 * positive direction gives half-widths 0,0,1,1,2,2,3,3,4, a triangle with its point at the
	 * top. A negative direction reverses that order, with the point at the bottom. Zero gives
	 * 0,1,2,3,4,3,2,1,0, a diamond.
	 */
	public static void drawSymbol(Canvas canvas, byte direction, float x, float y,
			Paint paint) {
		for (int row = 0; row < 9; row++) {
			int halfWidth = 0;
			if (direction > 0)
				halfWidth = row / 2;
			else if (direction < 0)
				halfWidth = (8 - row) / 2;
			else if (row <= 4)
				halfWidth = row;
			else
				halfWidth = 8 - row;
			canvas.drawLine(x - (float) halfWidth, (float) row + y, x + (float) halfWidth, y
					+ (float) row, paint);
		}
	}

	/**
	 * Sets only the colour; style and stroke width stay as the paint already has them.
	 */
	public static void drawLine(Canvas canvas, float startX, float startY, float stopX,
			float stopY, int color, Paint paint) {
		paint.setColor(color);
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	/** 拨打电话 */
	public static void dialNumber(String s) {
		String url = s.replace(":", "://");
		Intent intent = new Intent("android.intent.action.CALL");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setData(Uri.parse(url));
		CStock.instance.startActivity(intent);
	}

	
	/** WiFi 已连接时为 true，仅移动网络连接时为 false */
	public static boolean checkNetwork() {
		if (CStock.instance != null) {
			ConnectivityManager cm = (ConnectivityManager) CStock.instance
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			try {
				NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.getState();
				if (wifiState == NetworkInfo.State.CONNECTED) {
					Globals.networkConnected = true;
				} else {
					Globals.networkConnected = false;
					NetworkInfo.State mobileState = wifiState;
					if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
						mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
					if (mobileState == NetworkInfo.State.CONNECTED) {
						Globals.networkConnected = false;
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return Globals.networkConnected;
	}

}
