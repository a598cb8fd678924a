/*
 * Entry activity of the app. onCreate loads the saved "Setting" record, the server list, the stock
 * lists and the message timestamps into Globals, then shows the first block through
 * StockFrameManager; most later work is delegated to StockFrameManager.currentBlock. One
 * DbHelper-backed record store holds every saved list, each record written whole by a save method
 * and parsed back in the same field order by its load method, and ServiceBase.loadUserInfo reads
 * the leading part of the same "Setting" layout. A bound MessageGetor service sends texts back
 * through ReplyHandler, which forwards them to StockFrameManager.instance.
 */
package cn.galvizo.level2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.b.DbHelper;
import cn.galvizo.data.DataReader;
import cn.galvizo.data.DataWriter;
import cn.galvizo.data.Goods;
import cn.galvizo.data.GoodsItem;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockPager;
import cn.galvizo.upgrade.service.UpgradeService;

import com.alnozo.service.MessageGetor;
import com.alnozo.stock.R;
import com.alnozo.trade.main.CTrade;
import com.alnozo.ui.SWStartPage;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 程序入口:启动页、设置的读写、服务绑定和各界面共用的窗口功能
 */
public class CStock extends Activity
{
	/**
	 * Set in onCreate together with config and current, so all three refer to the same activity;
	 * static helpers such as getImei and ChartState.update read it and do nothing useful while it
	 * is still null.
	 */
	public static CStock instance = null;
	/** 信封消息(未读消息)数, 标题栏的消息角标显示它 */
	public static int msgCount = 0;
	/** instance 的别名 */
	public static CStock config = null;
	/** instance 的别名 */
	public static CStock current = null;
	/** onCreate 完成 */
	public static boolean initialized = false;
	/** 运行中 activity 被重建 */
	public static boolean swappedOut = false;
	/** widget 或通知要求打开的布局 */
	public static int currentLayoutId = 0;
	/**
	 * Recreated on every onCreate and released in onDestroy; entrustTrade stores the trade block
	 * on it.
	 */
	public static StockFrameManager blockManager = null;
	/** 图表区的尺寸 */
	public static final ChartState chartState = new ChartState();

	/** 由 widget 或通知启动 */
	public boolean fromWidget = false;
	/**
	 * goodsId, goodsName, infoMsg and infoUrl are filled by readParams from the launching intent;
	 * the strings are never left null.
	 */
	public int goodsId = 0;
	public String goodsName = "";
	public String infoMsg = "";
	public String infoUrl = "";

	/**
	 * DB_FILE and DB_TABLE must match the names ServiceBase opens, since both read the same
	 * "Setting" record.
	 */
	private static final String DB_FILE = "emstock.db";
	private static final String DB_TABLE = "estock";
	private static final String SERVER_LIST_KEY = "ServerList";
	private static final String INFO_TITLE_KEY = "InfoTitle";
	private static final String PUSH_TITLE_KEY = "PushTitle";
	/**
	 * SharedPreferences file for the three message timestamps; saveTimes writes the keys and
	 * onCreate reads them back.
	 */
	private static final String TIMES_PREFS = "MessageGetor";
	/** Font size and refresh interval, which the "Setting" record has no place for. */
	private static final String SETTINGS_PREFS = "Settings";

	private final Handler m_handler = new Handler();
	private Messenger m_serviceMessenger = null;
	/**
	 * The Handler is created while the activity is constructed, so replies from MessageGetor are
	 * handled on that thread's looper, which is the UI thread for an activity.
	 */
	private final Messenger m_replyMessenger = new Messenger(new ReplyHandler());
	/**
	 * Non-null exactly while a bind is in place; bindMessageService and unbindMessageService use
	 * it to avoid binding or unbinding twice.
	 */
	private ServiceConnection m_connection = null;
	private AlertDialog m_tipDialog = null;
	private AlertDialog m_exitDialog = null;

	/**
	 * 图表区宽度,随屏幕方向更新
	 */
	public static final class ChartState
	{
		public int width = 0;
		public int height = 0;

		/**
		 * Without a live activity the old width and height are kept, since the sizes come from
		 * instance's resources and views.
		 */
		public void update()
		{
			if (instance != null)
			{
				width = instance.getScreenWidth();
				height = instance.getContentHeight();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initialized is static, so it is already true when the process survives and the activity
		// is created again; together with a saved state this marks a recreated activity.
		swappedOut = savedInstanceState != null || initialized;
		instance = this;
		config = this;
		current = this;
		blockManager = new StockFrameManager(this);

		// loadServerList runs after loadSetting, so a saved site list replaces the server lists
		// taken from the "Setting" record and calls applyServers again.
		loadSetting();
		loadServerList();
		loadGoods("ZXGNAME", Globals.recentStocks);
		loadGoods("ZJNAME", Globals.recentStockNames);
		SharedPreferences times = getSharedPreferences(TIMES_PREFS, MODE_PRIVATE);
		Globals.userLevelText = times.getString("bengbeng", Globals.userLevelText);
		Globals.userLevelAlt = times.getString("marquee", Globals.userLevelAlt);
		Globals.userLevelBackup = times.getString("envelope", Globals.userLevelBackup);
		Globals.resetIndicators();
		// updateProxy runs only after the saved settings are in Globals, so it sees the restored
		// proxy mode.
		Globals.updateProxy(this);
		// Parameters from a widget or notification are read before the first block exists;
		// openAskedStock is not called here, so before login they are left for other code to use.
		readParams(getIntent());
		initialized = true;

		CBlock start;
		if (Globals.useCustomServer)
			start = (CBlock) StockFrameManager.createBlockFrame(R.layout.sywg_start_page, R.id.c_block);
		else
			start = (CBlock) StockFrameManager.createBlockFrame(R.layout.cstock_welcome, R.id.c_block);
		// createBlockFrame may return null, in which case no block becomes current.
		if (start != null)
		{
			blockManager.setCurrentBlock(start);
			if (start instanceof SWStartPage)
				((SWStartPage) start).initViews();
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		readParams(intent);
		openAskedStock();
	}

	/**
	 * After login the widget or a notification brings the running app up on a stock: its pages
	 * open over the current block (before login, PostLoginTask opens them).
	 */
	void openAskedStock()
	{
		CBlock block = StockFrameManager.currentBlock;
		// Every condition must hold: the intent came from a widget, a block is showing, the user
		// is logged in and the requested layout is the stock page.
		if (!fromWidget || block == null || Globals.loginStatus <= 0 || currentLayoutId != R.layout.cstock_goods_group)
			return;
		CBlockPager pager = block.OnGoodsPager(block);
		if (pager == null)
			return;
		pager.SetGoods(new Goods(goodsId, goodsName));
		block.AddBlock(pager);
		block.reSetFromWidget();
	}

	/**
	 * 读取 widget/通知带来的参数 (Bundle "params")
	 */
	void readParams(Intent intent)
	{
		if (intent == null)
			return;
		Bundle params = intent.getBundleExtra("params");
		if (params == null)
			return;
		// A missing "blockid" gives 0, which leaves fromWidget false below, so the goods values
		// are then not acted on.
		currentLayoutId = params.getInt("blockid", 0);
		goodsId = params.getInt("goodsid", 0);
		goodsName = params.getString("goodsname");
		if (goodsName == null)
			goodsName = "";
		infoMsg = params.getString("infomsg");
		if (infoMsg == null)
			infoMsg = "";
		infoUrl = params.getString("infourl");
		if (infoUrl == null)
			infoUrl = "";
		fromWidget = currentLayoutId != 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		CBlock block = StockFrameManager.currentBlock;
		// The current block gets the key first; only a key it does not consume reaches the BACK
		// handling below.
		if (block != null && block.onKeyDown(keyCode, event))
			return true;
		// a block that leaves BACK to the one around it (CBlockInfoTitle over a stock page) goes back
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// BACK is always consumed; when goBack() reports true the exit dialog is asked for
			// instead, so the default handler never finishes the activity.
			if (StockFrameManager.goBack())
				confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		// Saving here covers the case where the process is ended while in the background.
		saveSettingIfNeeded();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		if (blockManager != null)
			blockManager.release();
		// unbindMessageService ignores a missing bind, so this is safe to run even when
		// bindMessageService was never called.
		unbindMessageService();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The chart sizes are updated first so the rebuilt or resized block below reads the new
		// screen width and content height.
		chartState.update();
		CBlock block = StockFrameManager.currentBlock;
		if (block instanceof CBlockPager)
		{
			// The stock page is rebuilt in the new orientation (its land layout is one full-screen
			// page) and takes over the old page's goods and selected page.
			block.StopSocket();
			CBlockPager pager = (CBlockPager) block.SwitchBlock(R.layout.cstock_goods_group, R.id.c_block);
			if (pager != null)
			{
				pager.InitBlock();
				pager.SetGoods(block.m_goods);
				// OnReSume gets the old block so the new pager can copy its state; setCurrentBlock
				// must come after, because the old block is still the one that holds the goods
				// until then.
				pager.OnReSume(block);
				blockManager.setCurrentBlock(pager);
			}
		}
		else if (block != null)
			block.Size();
	}

	// ---- 静态工具 -------------------------------------------------------------------------------

	/**
	 * SD 卡可写时才缓存资讯到外部存储
	 */
	public static boolean isSdCardMounted()
	{
		// Compares with MEDIA_MOUNTED only, so a card mounted read-only counts as not mounted.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 资讯请求的缓存标记
	 */
	public static boolean getInfoRequestFlag()
	{
		return isSdCardMounted();
	}

	/**
	 * 设备号(IMEI),取不到时为 Globals.lastUser. Its callers' name, getDeviceId, is Context's own
	 * (int getDeviceId(), API 34) on the platform this builds against, so it cannot be declared here.
	 */
	public static String getImei()
	{
		String id = null;
		if (instance != null)
		{
			try
			{
				// Any failure, for example a missing phone permission, is caught and the id falls
				// back to Globals.lastUser below; that fallback can itself be null.
				TelephonyManager tm = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null)
					id = tm.getDeviceId();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if (id == null || id.length() == 0)
			id = Globals.lastUser;
		return id;
	}

	public static void doNothing()
	{
	}

	/**
	 * 无线网卡地址
	 */
	public String getMacAddress2()
	{
		try
		{
			WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			// getMacAddress is called twice; an empty string is returned when there is no Wi-Fi
			// service, no connection info or no address.
			if (info != null && info.getMacAddress() != null)
				return info.getMacAddress();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	// ---- 屏幕 -----------------------------------------------------------------------------------

	/**
	 * 当前屏幕方向 (Configuration.ORIENTATION_PORTRAIT 1, ORIENTATION_LANDSCAPE 2)
	 */
	public int getOrientation()
	{
		return getResources().getConfiguration().orientation;
	}

	/**
	 * Each of these getXMode methods returns the same Configuration orientation value as
	 * getOrientation.
	 */
	public int getScreenOrientation()
	{
		return getOrientation();
	}

	public int getOrientationMode()
	{
		return getOrientation();
	}

	public int getLayoutMode()
	{
		return getOrientation();
	}

	public int getViewMode()
	{
		return getOrientation();
	}

	public int getScreenMode()
	{
		return getOrientation();
	}

	public int getDisplayMode()
	{
		return getOrientation();
	}

	/**
	 * 1 跟随传感器旋转(竖屏时), 其它锁定方向
	 */
	public int getRotateMode()
	{
		return getOrientation();
	}

	/**
	 * 锁定在当前方向
	 */
	public void lockOrientation()
	{
		// Any orientation that is not landscape, including an undefined one, is locked to
		// portrait.
		if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public int getScreenWidth()
	{
		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 内容区(e_blockcontent)的高度,未布局时为屏幕高度
	 */
	public int getContentHeight()
	{
		View content = findViewById(R.id.e_blockcontent);
		if (content != null && content.getHeight() > 0)
			return content.getHeight();
		// Before layout the content view reports height 0, so the full display height is used
		// instead; ChartState.update may therefore get a value larger than the real content area.
		return getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 图表可用宽度
	 */
	public int getChartWidth()
	{
		return getScreenWidth();
	}

	/**
	 * 大屏设备
	 */
	public boolean isTablet()
	{
		// The masked size is compared numerically, so both SCREENLAYOUT_SIZE_LARGE and XLARGE
		// count as a tablet.
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 手机上用简洁界面
	 */
	public boolean isSimpleMode()
	{
		return !isTablet();
	}

	public void setFullscreen()
	{
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void clearFullscreen()
	{
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	// ---- 提示框 ---------------------------------------------------------------------------------

	public boolean isTipShowing()
	{
		return m_tipDialog != null && m_tipDialog.isShowing();
	}

	public void showTip(String msg)
	{
		if (isFinishing())
			return;
		// A new dialog replaces m_tipDialog each time, so isTipShowing only tracks the most recent
		// tip.
		m_tipDialog = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确定", null).create();
		m_tipDialog.show();
	}

	/**
	 * 网络不通的提示
	 */
	public void showNetworkAlert(String msg)
	{
		// Avoids stacking one network tip on another when several requests fail at once.
		if (!isTipShowing())
			showTip(msg);
	}

	/**
	 * 推送消息提示;带地址的消息可打开查看
	 */
	public void showAlert(final CBlock block, String title, String msg, int optionType, final String optionContent)
	{
		if (isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(msg);
		// The "查看" button is added only when a block is present to open the web page from,
		// optionType is not negative and the content is an http or https address; otherwise the
		// dialog just has "确定".
		if (block != null && optionType >= 0 && optionContent != null && optionContent.startsWith("http"))
		{
			final String pageTitle = title;
			builder.setPositiveButton("查看", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					block.gotoWebViewForOther(block, optionContent, pageTitle);
				}
			});
			builder.setNegativeButton("关闭", null);
		}
		else
			builder.setPositiveButton("确定", null);
		builder.create().show();
	}

	/**
	 * 工作线程里弹出两个按钮的提示(当前block的提示框:"退出"类按钮退出程序,"重新登录"重新登录,其它关闭)
	 */
	public void postAlert(final String title, final String msg, final String btn1, final String btn2)
	{
		// Callable from any thread; the current block is looked up when the runnable runs on the
		// UI thread, not when it is posted, so it reaches whatever block is showing then.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				CBlock block = StockFrameManager.currentBlock;
				if (!isFinishing() && block != null)
					block.ShowAlert(title, msg, btn1, btn2);
			}
		});
	}

	/**
	 * 工作线程里弹出一个按钮的提示
	 */
	public void postInfo(final String title, final String msg, final String btn)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				CBlock block = StockFrameManager.currentBlock;
				if (!isFinishing() && block != null)
					block.ShowAlert(title, msg, btn);
			}
		});
	}

	/**
	 * 询问是否退出
	 */
	public void confirmExit()
	{
		// Returns early while an exit dialog is already showing, so repeated BACK presses open
		// only one.
		if (isFinishing() || (m_exitDialog != null && m_exitDialog.isShowing()))
			return;
		m_exitDialog = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("确定要退出程序吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						exitApp();
					}
				}).setNegativeButton("取消", null).create();
		m_exitDialog.show();
	}

	/**
	 * 保存设置并结束进程
	 */
	void exitApp()
	{
		// killProcess ends the process at once and onPause may not run, so the settings are saved
		// first.
		saveSettingIfNeeded();
		initialized = false;
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// ---- 导航 -----------------------------------------------------------------------------------

	/**
	 * 回到首页
	 */
	public void returnHome()
	{
		CBlock block = StockFrameManager.currentBlock;
		if (block != null)
			block.OnHomePage();
	}

	/**
	 * 首页设置改变后刷新当前界面
	 */
	public void refreshMain()
	{
		saveSettingIfNeeded();
		refreshData();
	}

	/**
	 * 当前界面重新请求数据
	 */
	public void refreshData()
	{
		CBlock block = StockFrameManager.currentBlock;
		if (block != null)
		{
			// Clearing m_bSocketed before RequestData makes the block request its data again.
			block.m_bSocketed = false;
			block.RequestData();
			block.postInvalidate();
		}
	}

	public void onSettingsChanged()
	{
		// onSettingsChanged, onStyleChanged, applyTextSize and applyTimeoutSetting all save
		// unconditionally and then refresh the current block in different ways.
		saveSetting();
		refreshData();
	}

	public void onStyleChanged()
	{
		saveSetting();
		CBlock block = StockFrameManager.currentBlock;
		if (block != null)
		{
			block.SetContentView();
			block.postInvalidate();
		}
	}

	public void applyTextSize()
	{
		saveSetting();
		CBlock block = StockFrameManager.currentBlock;
		if (block != null)
			block.postInvalidate();
	}

	public void applyTimeoutSetting()
	{
		saveSetting();
	}

	/**
	 * 打开交易模块 com.alnozo.trade.main.CTrade
	 * @param type 0 交易, 1 卖出, 2 买入, 4 登录后
	 */
	public void entrustTrade(byte type, Goods goods)
	{
		CBlock from = StockFrameManager.currentBlock;
		if (from == null)
			return;
		// The trade block is pushed on top of the current block, which is kept in m_blockBack for
		// returning.
		CTrade trade = new CTrade(this);
		trade.setId(R.id.c_block);
		trade.SetFrameLayoutId(R.layout.cstock_frame);
		trade.m_goods = goods;
		trade.m_blockBack = from;
		blockManager.trade = trade;
		trade.setScreenSize();
		from.AddBlock(trade);
		// Type 4 is the only one that passes false to initTrade.
		trade.initTrade(type != 4);
		// For buy or sell the code is goods.id % 1000000, the low six decimal digits, e.g. 2000123
		// gives 123, which goes to Globals.zeroPad with width 6 before being sent with the goods
		// name.
		if ((type == 1 || type == 2) && goods != null)
			trade.CtradeType(type == 2 ? "buy" : "sell", "8105=" + Globals.zeroPad(goods.id % 1000000, 6) + "&8106=" + goods.name);
	}

	/**
	 * 下载开户程序
	 */
	public void downloadApk()
	{
		downloadApk(Globals.sywgApkUrl);
	}

	/**
	 * 下载安装包 (开户程序或新版本),完成后交给安装程序
	 */
	public void downloadApk(String url)
	{
		// The three extras give the download address, a fallback to the web when the download
		// fails and installation once it finishes.
		Intent intent = new Intent(this, UpgradeService.class);
		intent.putExtra("extra_download_url", url);
		intent.putExtra("extra_download_web_if_fail", true);
		intent.putExtra("extra_download_install_after_finished", true);
		startService(intent);
	}

	/**
	 * 推送标题的地址在已存列表中的下标,未存时为 -1
	 */
	public int findPushTitleIndex(String url)
	{
		if (url == null)
			return -1;
		// The record is an int count followed by that many strings, as savePushTitle writes it; a
		// missing or unreadable record gives -1.
		byte[] data = readRecord(PUSH_TITLE_KEY);
		if (data == null)
			return -1;
		try
		{
			DataReader dr = new DataReader(PUSH_TITLE_KEY, data);
			int n = dr.readInt();
			for (int i = 0; i < n; i++)
			{
				if (url.equals(dr.readString()))
				{
					dr.close();
					return i;
				}
			}
			dr.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 把推送标题的地址加入已存列表(findPushTitleIndex 读取)
	 */
	public void savePushTitle(String url)
	{
		try
		{
			Vector urls = new Vector();
			// The whole list is read, the new address appended and the record rewritten; an
			// address already present is added again, so a caller can use findPushTitleIndex to
			// check first.
			byte[] data = readRecord(PUSH_TITLE_KEY);
			if (data != null)
			{
				DataReader dr = new DataReader(PUSH_TITLE_KEY, data);
				for (int i = dr.readInt(); i > 0; i--)
					urls.addElement(dr.readString());
				dr.close();
			}
			urls.addElement(url);
			DataWriter dw = new DataWriter();
			dw.writeInt(urls.size());
			for (int i = 0; i < urls.size(); i++)
				dw.writeString((String) urls.elementAt(i));
			writeRecord(PUSH_TITLE_KEY, dw.toBytes());
			dw.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// ---- 记录存储 -------------------------------------------------------------------------------

	private byte[] readRecord(String key)
	{
		DbHelper db = null;
		try
		{
			// A new DbHelper is opened for each read and closed in finally; any failure is logged
			// and returns null, which callers treat the same as a missing record.
			db = new DbHelper(this, DB_FILE, DB_TABLE);
			return db.getStore().read(key);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (db != null)
				db.close();
		}
	}

	private boolean writeRecord(String key, byte[] data)
	{
		DbHelper db = null;
		try
		{
			// As readRecord, one DbHelper per write; the boolean lets saveSetting know whether the
			// record was stored.
			db = new DbHelper(this, DB_FILE, DB_TABLE);
			db.getStore().write(key, data);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			if (db != null)
				db.close();
		}
	}

	/**
	 * 读取 "Setting" 记录 (EStockWidget.loadSettings 的 "x" 格式) 并启用其中的服务器
	 */
	public void loadSetting()
	{
		byte[] data = readRecord("Setting");
		if (data == null || data.length <= 0)
			return;
		try
		{
			DataReader dr = new DataReader("Setting", data);
			// The leading string and int are the record name and header offset that saveSetting
			// writes; only a record whose marker is "x" is read further.
			dr.readString();
			dr.readInt();
			if (!"x".equals(dr.readString()))
			{
				dr.close();
				return;
			}
			// Fields must be read in exactly the order saveSetting writes them; any field added to
			// one method has to be added to the other at the same place.
			Globals.proxyMode = dr.readInt();
			Globals.modeTwo = dr.readInt();
			Globals.userName = dr.readString();
			Globals.userToken = dr.readString();
			Globals.fontScale = dr.readInt();
			Globals.permissionFlags = dr.readInt();
			Globals.dataStatus = dr.readByte();
			Globals.lastUser = dr.readString();
			Globals.selectedRow = dr.readInt();
			Globals.hasFlagA = dr.readInt();
			Globals.hasFlagD = dr.readInt();
			Globals.enableCache = dr.readInt() == 1;
			int n = dr.readInt();
			// A count of 0 keeps the lists already in Globals rather than emptying them.
			if (n > 0)
				Globals.serverAddresses.clear();
			for (int i = 0; i < n; i++)
				Globals.serverAddresses.add(dr.readString());
			Globals.serverIndexCurrent = dr.readInt();
			Globals.cacheSize = dr.readInt();
			StockFrameManager.lastUpdateDate = dr.readString();
			StockFrameManager.exchangesJson = dr.readString();
			Globals.loadState = dr.readInt();
			int backupIndex = dr.readInt();
			// The backup server is stored as an index into serverAddresses; -1 or an index beyond
			// the loaded list leaves backupServerUrl unchanged.
			if (backupIndex >= 0 && backupIndex < Globals.serverAddresses.size())
				Globals.backupServerUrl = "http://" + (String) Globals.serverAddresses.elementAt(backupIndex);
			n = dr.readInt();
			if (n > 0)
				Globals.serverAddressesBackup.clear();
			for (int i = 0; i < n; i++)
				Globals.serverAddressesBackup.add(dr.readString());
			// as loadServerList: the info servers are the list the update check asks
			Globals.serverList.removeAllElements();
			Globals.serverList.addAll(Globals.serverAddressesBackup);
			dr.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Font size and timeout come from SharedPreferences even when the record is missing or
		// fails to parse, but the early return on a missing record skips them.
		SharedPreferences settings = getSharedPreferences(SETTINGS_PREFS, MODE_PRIVATE);
		Globals.fontSize = settings.getInt("fontSize", Globals.fontSize);
		Globals.timeoutSec = settings.getInt("timeoutSec", Globals.timeoutSec);
		if (Globals.userName == null)
			Globals.userName = "";
		if (Globals.userToken == null)
			Globals.userToken = "";
		// Runs even when the record parse failed, using whatever server lists Globals holds.
		applyServers();
	}

	/**
	 * 按 serverIndexCurrent 启用行情与资讯服务器
	 */
	private void applyServers()
	{
		int size = Globals.serverAddresses.size();
		if (size == 0)
			return;
		int index = Globals.serverIndexCurrent;
		// An out-of-range index falls back to the first server, e.g. serverIndexCurrent 5 with
		// three addresses uses 0.
		if (index < 0 || index >= size)
			index = 0;
		// serverIndex is changed only when the info list has an entry at the same position, since
		// both lists are indexed together.
		if (index < Globals.serverAddressesBackup.size())
		{
			Globals.serverIndex = index;
			Globals.applyServerAddresses();
		}
		Globals.resetFastServer(index);
	}

	/**
	 * 写 "Setting" 记录,格式同 EStockWidget.loadSettings 的 "x" 分支
	 */
	public void saveSetting()
	{
		try
		{
			DataWriter dw = new DataWriter();
			dw.writeString("Setting");
			// The int written is the byte count so far plus four for itself, the offset where the
			// fields after the header start; loadGoods reads it back as pos.
			dw.writeInt(dw.toBytes().length + 4);
			dw.writeString("x");
			dw.writeInt(Globals.proxyMode);
			dw.writeInt(Globals.modeTwo);
			dw.writeString(Globals.userName == null ? "" : Globals.userName);
			dw.writeString(Globals.userToken == null ? "" : Globals.userToken);
			dw.writeInt(Globals.fontScale);
			dw.writeInt(Globals.permissionFlags);
			dw.writeByte(Globals.dataStatus);
			dw.writeString(Globals.lastUser == null ? "" : Globals.lastUser);
			dw.writeInt(Globals.selectedRow);
			dw.writeInt(Globals.hasFlagA);
			dw.writeInt(Globals.hasFlagD);
			dw.writeInt(Globals.enableCache ? 1 : 0);
			dw.writeInt(Globals.serverAddresses.size());
			for (int i = 0; i < Globals.serverAddresses.size(); i++)
				dw.writeString((String) Globals.serverAddresses.elementAt(i));
			dw.writeInt(Globals.serverIndexCurrent);
			dw.writeInt(Globals.cacheSize);
			dw.writeString(StockFrameManager.lastUpdateDate == null ? "" : StockFrameManager.lastUpdateDate);
			dw.writeString(StockFrameManager.exchangesJson == null ? "" : StockFrameManager.exchangesJson);
			dw.writeInt(Globals.loadState);
			int backupIndex = -1;
			for (int i = 0; i < Globals.serverAddresses.size(); i++)
			{
				if (("http://" + Globals.serverAddresses.elementAt(i)).equals(Globals.backupServerUrl))
				{
					backupIndex = i;
					break;
				}
			}
			dw.writeInt(backupIndex);
			dw.writeInt(Globals.serverAddressesBackup.size());
			for (int i = 0; i < Globals.serverAddressesBackup.size(); i++)
				dw.writeString((String) Globals.serverAddressesBackup.elementAt(i));
			if (writeRecord("Setting", dw.toBytes()))
				Globals.fullScreen = false;
			dw.close();
			getSharedPreferences(SETTINGS_PREFS, MODE_PRIVATE).edit().putInt("fontSize", Globals.fontSize)
					.putInt("timeoutSec", Globals.timeoutSec).commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 设置有改动 (Globals.fullScreen) 时才保存
	 */
	public void saveSettingIfNeeded()
	{
		// Either flag asks for a save; showVolume is cleared here while fullScreen is cleared by a
		// successful saveSetting.
		if (Globals.fullScreen || Globals.showVolume)
		{
			Globals.showVolume = false;
			saveSetting();
		}
	}

	/**
	 * 保存并启用设置
	 */
	public void applySettings()
	{
		saveSetting();
		// The settings are stored first so updateProxy sees the values about to be applied.
		Globals.updateProxy(this);
		CBlock block = StockFrameManager.currentBlock;
		if (block != null)
			block.postInvalidate();
	}

	/**
	 * 保存股票列表 ("ZXGNAME" 自选, "ZJNAME" 最近浏览) 为带名字的格式 (-1, 个数, id 与名字)。
	 * 读取时 (EStockWidget.onEnabled 与 loadGoods) 每项插到最前，所以倒序写入
	 */
	public void saveGoods(String key, Vector goods)
	{
		if (key == null || goods == null)
			return;
		try
		{
			DataWriter dw = new DataWriter();
			dw.writeString(key);
			// Same header as saveSetting; the -1 after it marks the named layout that loadGoods
			// checks for.
			dw.writeInt(dw.toBytes().length + 4);
			dw.writeInt(-1);
			Vector items = new Vector();
			for (int i = 0; i < goods.size(); i++)
			{
				Object o = goods.elementAt(i);
				// Entries that are not GoodsItem or have id 0 are dropped, so a written list never
				// holds id 0 and loadGoods always takes its insert-at-front path for it.
				if (o instanceof GoodsItem && ((GoodsItem) o).id != 0)
					items.addElement(o);
			}
			dw.writeInt(items.size());
			// Written last to first: for [A, B, C] the record holds C, B, A, and loadGoods
			// inserting each at index 0 gives [C], [B, C], [A, B, C] again.
			for (int i = items.size() - 1; i >= 0; i--)
			{
				GoodsItem item = (GoodsItem) items.elementAt(i);
				dw.writeInt(item.id);
				dw.writeString(item.name == null ? "" : item.name);
			}
			writeRecord(key, dw.toBytes());
			dw.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void saveStockList(String key, Vector goods)
	{
		saveGoods(key, goods);
	}

	/**
	 * 读回股票列表，规则同 EStockWidget.onEnabled
	 */
	private void loadGoods(String key, Vector goods)
	{
		if (goods == null)
			return;
		byte[] data = readRecord(key);
		if (data == null)
			return;
		try
		{
			DataReader dr = new DataReader(key, data);
			dr.readString();
			// pos is the header offset from saveGoods; only the unnamed layout uses it, to derive
			// how many 4-byte ids follow.
			int pos = dr.readInt();
			int first = dr.readInt();
			boolean named = first == -1;
			int count;
			// The target vector is cleared only once the record exists, so a missing record keeps
			// the current list.
			goods.removeAllElements();
			if (named)
				count = dr.readInt();
			else
			{
				if (first != 0)
					goods.insertElementAt(new GoodsItem(first, ""), 0);
				// In the unnamed layout every remaining 4-byte value is an id, e.g. 12 bytes after
				// pos give count 3, the first of which was already read into first.
				count = (data.length - pos) / 4;
			}
			// 第一个 id 为 0 时其后依次追加，否则每项插到最前
			int order = named ? 0 : (first == 0 ? 1 : -1);
			// The unnamed layout starts at 1 because its first id was consumed above; available()
			// stops early on a record shorter than the count says.
			for (int i = named ? 0 : 1; i < count && dr.available() > 0; i++)
			{
				int id = dr.readInt();
				String name = named ? dr.readString() : "";
				// In the named layout the first id read decides the order for the rest: 0 appends,
				// any other value inserts at the front.
				if (order == 0)
					order = id == 0 ? 1 : -1;
				// Ids of 0 are never added to the list.
				if (id != 0)
				{
					if (order > 0)
						goods.addElement(new GoodsItem(id, name));
					else
						goods.insertElementAt(new GoodsItem(id, name), 0);
				}
			}
			dr.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 保存站点列表 (SwSiteSelection 取到的 JSON)
	 */
	public void saveServerList(String json)
	{
		if (json == null)
			return;
		try
		{
			DataWriter dw = new DataWriter();
			// The JSON is stored as a single string; loadServerList reads it back the same way.
			dw.writeString(json);
			writeRecord(SERVER_LIST_KEY, dw.toBytes());
			dw.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 读取保存的站点列表:行情地址 dsip 入 serverAddresses,资讯地址 infoip 入 serverAddressesBackup
	 * 与 serverList
	 */
	public void loadServerList()
	{
		byte[] data = readRecord(SERVER_LIST_KEY);
		if (data == null)
			return;
		try
		{
			DataReader dr = new DataReader(SERVER_LIST_KEY, data);
			String json = dr.readString();
			dr.close();
			// Only the text from the first '[' to the last ']' is parsed, so any wrapper object
			// around the array is skipped.
			int start = json.indexOf('[');
			int end = json.lastIndexOf(']');
			if (start < 0 || end < start)
				return;
			JSONArray array = new JSONArray(json.substring(start, end + 1));
			Vector ds = new Vector();
			Vector info = new Vector();
			// as in the site page's parser, a server that lacks a key keeps the one before it
			String dsip = null;
			String infoip = null;
			for (int i = 0; i < array.length(); i++)
			{
				// Array entries without a "server" object are skipped without changing the
				// carried-over addresses.
				JSONObject server = array.getJSONObject(i).optJSONObject("server");
				if (server == null)
					continue;
				dsip = server.optString("dsip", dsip);
				// When there is no infoip yet, the dsip is used, e.g.
				// [{"server":{"dsip":"a","infoip":"b"}},{"server":{"dsip":"c"}}] gives ds [a, c]
				// and info [b, b].
				infoip = server.optString("infoip", infoip == null ? dsip : infoip);
				if (dsip == null)
					continue;
				ds.addElement(dsip.trim());
				info.addElement(infoip.trim());
			}
			// A list with no usable server leaves all Globals lists as they were.
			if (ds.size() == 0)
				return;
			Globals.serverAddresses.clear();
			Globals.serverAddresses.addAll(ds);
			Globals.serverAddressesBackup.clear();
			Globals.serverAddressesBackup.addAll(info);
			Globals.serverList.removeAllElements();
			// serverList receives the same info addresses as serverAddressesBackup, so both are
			// indexed alike.
			Globals.serverList.addAll(info);
			applyServers();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 最快服务器在 Globals.serverList 中的下标 (测速结果 serverIndexCurrent), 无时为 -1
	 */
	public int testServerSpeed()
	{
		// No speed test runs here; the stored serverIndexCurrent is returned when it is a valid
		// index into serverList.
		int index = Globals.serverIndexCurrent;
		if (Globals.serverList == null || index < 0 || index >= Globals.serverList.size())
			return -1;
		return index;
	}

	/**
	 * 保存首页配置
	 */
	public void saveInfoTitle(String json)
	{
		if (json == null)
			return;
		try
		{
			DataWriter dw = new DataWriter();
			dw.writeString(json);
			writeRecord(INFO_TITLE_KEY, dw.toBytes());
			dw.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 保存蹦蹦、滚动条、信封消息的时间戳
	 */
	public void saveTimes(String bengbeng, String marquee, String envelope)
	{
		getSharedPreferences(TIMES_PREFS, MODE_PRIVATE).edit().putString("bengbeng", bengbeng)
				.putString("marquee", marquee).putString("envelope", envelope).commit();
	}

	// ---- 消息服务 -------------------------------------------------------------------------------

	/**
	 * 绑定 MessageGetor,以 what=0 登记回复的 Messenger
	 */
	public void bindMessageService()
	{
		// A second call while bound does nothing.
		if (m_connection != null)
			return;
		m_connection = new ServiceConnection()
		{
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				m_serviceMessenger = new Messenger(service);
				// what 0 registers m_replyMessenger with the service; the texts then come back to
				// ReplyHandler.
				Message msg = Message.obtain(null, 0);
				msg.replyTo = m_replyMessenger;
				try
				{
					m_serviceMessenger.send(msg);
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}

			public void onServiceDisconnected(ComponentName name)
			{
				m_serviceMessenger = null;
			}
		};
		bindService(new Intent(this, MessageGetor.class), m_connection, Context.BIND_AUTO_CREATE);
	}

	public void unbindMessageService()
	{
		if (m_connection == null)
			return;
		try
		{
			// A failing unbind is only logged; the fields are cleared either way so a later
			// bindMessageService can bind again.
			unbindService(m_connection);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		m_connection = null;
		m_serviceMessenger = null;
	}

	/**
	 * MessageGetor 的回复: 1 蹦蹦消息, 2 滚动资讯, 3 信封(未读消息)
	 */
	private static final class ReplyHandler extends Handler
	{
		/**
		 * As a static nested class it holds no activity reference and works through
		 * StockFrameManager.instance and the static msgCount.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			StockFrameManager manager = StockFrameManager.instance;
			String text = msg.obj instanceof String ? (String) msg.obj : null;
			// Replies without a String payload, or arriving while no StockFrameManager exists, are
			// dropped.
			if (manager == null || text == null)
				return;
			switch (msg.what)
			{
			case 1:
				manager.onBengbengInfoSuccess(text);
				break;
			case 2:
				manager.onRollInfoSuccess(text);
				break;
			case 3:
				// msgCount is updated before the title bar is redrawn, since setTitleMsgCount is
				// given the bar to refresh with the current count.
				msgCount = countMessages(text);
				CBlock block = StockFrameManager.currentBlock;
				if (block != null)
					block.setTitleMsgCount(block.m_titBar);
				break;
			default:
				break;
			}
		}

		/**
		 * Accepts several payload shapes: "[1,2,3]" gives 3, {"count":5} gives 5, an object
		 * without "count" gives 1 and "7" gives 7.
		 */
		private static int countMessages(String text)
		{
			try
			{
				String s = text.trim();
				if (s.startsWith("["))
					return new JSONArray(s).length();
				if (s.startsWith("{"))
				{
					JSONObject o = new JSONObject(s);
					if (o.has("count"))
						return o.getInt("count");
					return 1;
				}
				return Integer.parseInt(s);
			}
			catch (Exception e)
			{
				// Text that parses as none of these counts as one message, and an empty text as
				// zero.
				return text.length() > 0 ? 1 : 0;
			}
		}
	}
}
