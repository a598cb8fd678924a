/*
 * Hosts the trading screens inside a CBlock view and drives their startup through a chain of
 * Handler messages. initTrade creates the handler and posts MSG_INIT_APP, which runs initApp and
 * initErrorManager. That step posts MSG_INIT_DATA, so initData shows a loading layout and
 * downloads resources on a worker thread. MSG_LOADRES then has startLoadRes build the control,
 * struct and theme factories, and MSG_MAIN has startLoadPage show the login page or page 100. Most
 * state is static and shared through m_instance: the current page control m_mainCtrl, the
 * factories, the login flags and the title-bar views. A one-second idle counter (startLocker)
 * calls ExitTradeApp when it reaches mLockTime.
 */
package com.alnozo.trade.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.ctrl.CTitleBar;
import cn.galvizo.data.DataReader;
import cn.galvizo.StockFrameManager;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlock;

import com.alnozo.stock.R;
import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.ctrls.keys.ControlKeys;
import com.alnozo.trade.ctrls.images.ImageFactory;
import com.alnozo.trade.ctrls.struct.StructFactory;
import com.alnozo.trade.ctrls.ui.CtrlFactory;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.ctrls.ui.EmClassGridMenu;
import com.alnozo.trade.ctrls.ui.EmInputCtrl;
import com.alnozo.trade.log.RequestLog;
import com.alnozo.trade.error.ErrorManager;
import cn.galvizo.ctrl.ymEditBox;
import com.alnozo.trade.loader.ResourceLoader;
import com.alnozo.trade.network.NetworkClient;
import com.alnozo.trade.order.TradeNavigator;
import com.alnozo.trade.order.UpdateManager;
import com.alnozo.trade.provider.impl.DefaultCodeProvider;
import com.alnozo.trade.provider.impl.DefaultKeyProvider;
import com.alnozo.trade.request.ControlInfo;
import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.request.ErrorDialogs;
import com.alnozo.trade.request.RequestManager;
import com.alnozo.trade.request.Session;
import com.alnozo.trade.storage.DbStore;
import com.alnozo.trade.util.CodeConverter;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CTrade extends CBlock {
	public static final String DB_TABLE_NAME = "resdata";
	public static final String DB_RECORD_UPDATE = "updatedata";
	public static final String DB_RECORD_IMAGE = "imagedata";

	/**
	 * Page ids that switchPage looks up in m_ctrlFactory. loginPageId 0 is special: switchPage
	 * clears the session and skips enter(), and initLogin resets all login state for it.
	 */
	public static final int buyPageId = 101;
	public static final int sellPageId = 102;
	public static final int loginPageId = 0;
	public static final int PUTONGpageId = 100;
	public static final int RZRQGpageId = 300;
	public static final int RZRQbuyPageId = 411;
	public static final int RZRQsellPageId = 412;

	public final static boolean bIsDebug = false;
	public static final String str_AnswerCode = "0x3000";
	public static String str_AnswerCodeExt = null;
	public static String str_Extension = null;

	public static final int m_nJYVersion = 0x01000002;

	public static SharedPreferences m_ShareUserLoginInfo;
	public static CtrlFactory m_ctrlFactory = null;
	public static ControlKeys m_themeFactory = null;
	public static StructFactory m_structFactory = null;
	public static ImageFactory m_imageFactory = null;
	public static ErrorManager m_errorManager = null;
	public static CTrade m_instance = null;
	public static CTitleBar m_TradeBarTitle = null;

	public static String m_strSTBID = "0123456789";// 机顶盒ID
	public static String m_strUserName = "";
	public static String m_strIMeiNum = "";

	public static int g_nMobileOS = 10;

	public static int m_nConnectType = 1;

	public static String m_strProxyURL = "http://10.0.0.172:80";

	public static int g_nMajorVersion = 1;
	public static int g_nMinorversion = 0;
	public static int g_nBuildNumber = 1;

	public static int m_networkTimeoutTimes = 0;
	public static int m_serverTimeoutTimes = 0;
	public static boolean m_bIsTimeOut = false;
	public static String m_strTradeServer = null;
	public static String m_strTradePort = null;
	public static String m_SecurityMessage = "";

	/**
	 * The page control currently shown. switchPage replaces it, OnReSume moves it into the resumed
	 * block, and destroyApp destroys it.
	 */
	public static EmClassCtrl m_mainCtrl = null;

	public static TextView m_back = null;
	public LinearLayout content = null;

	protected static ymEditBox m_ymEditBox = null;

	/**
	 * setScreenSize fills the pixel sizes, and initData passes SCREEN_HEIGHT to the resource
	 * update. SCREENSIZE is the diagonal computed by getScreenSize.
	 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	public static double SCREENSIZE = 0;

	public static String m_Version = "V1.0.3/";

	/**
	 * Raw XML bytes for the UI, theme and struct resources. When one is non-null, startLoadRes
	 * parses it; otherwise the ResourceLoader default factory is used.
	 */
	public static byte[] data_ui = null;
	public static byte[] data_theme = null;
	public static byte[] data_struct = null;
	public static boolean bVerDebug = false;
	public static boolean bUiDebug = false;

	/** The resources' host: the saved trade site when there is one (initTrade), else this default. */
	public static String RES_DOWNLOAD_HOST = "http://203.0.113.10:5075/";
	public static final String RES_NAME_THEME = "theme";// 主题配置文件转成XML的文件名
	public static final String RES_NAME_UI = "res";// 界面配置文件转成XML的文件名
	public static final String RES_NAME_IMAGE = "images";// 图片资源名

	public static final String RES_NAME_STRUCT = "TransBusinessEx";// 业务配置文件转成XML的文件名
	public static final String RES_UPDATE = "update.xml";// 更新配置文件
	/**
	 * Message ids handled by the Handler built in loadDataUI. Each startup step sends the next
	 * one, in the order INIT_APP, INIT_DATA, LOADRES, MAIN.
	 */
	private static final int MSG_UPDATE = 0;
	private static final int MSG_LOADRES = 1;
	private static final int MSG_MAIN = 2;
	private static final int MSG_INIT_APP = 3;
	private static final int MSG_INIT_DATA = 4;
	private static final int MSG_LOG = 5;
	private static final int MSG_TIMEOUT = 6;

	public static final String S_DBTRADE_INFO = "trade_info";
	public static final String S_TBTRADE_CUSTOMINFO = "trade_custom_info";

	// 操作类型
	public static final String CMD = "cmd";
	public static final String PARAM_PAGEID = "pageid";
	public static final String PARAM_CLASSNAME = "classname";
	public static final String PARAM_DATA = "data";

	// 调取方式
	public static final String FLAG = "android";
	public static final String CMD_START = "start";
	public static final String CMD_BUY = "buy";
	public static final String CMD_SELL = "sell";
	public static final String CMD_CFT = "cft";
	public static final String CMD_ZXG = "zxg";
	public static final String CMD_STOP = "stop";

	/**
	 * Set by startLoadPage and cleared by finish.
	 */
	static public boolean mHasStarted = false;

	/**
	 * Together these pick the page variant: only when both mLoginSuccess and mRZRQlogin are true
	 * do buy, sell and start go to the RZRQ page ids.
	 */
	public static boolean mLoginSuccess = false;

	public static boolean mRZRQlogin = false;

	public static boolean mTradeIsChanged = true;
	/**
	 * Each constructed view becomes m_instance, which the static helpers and the switchPage guard
	 * go through.
	 */
	public CTrade(Context c) {
		super(c);
		m_instance = this;
	}

	public CTrade(Context c, AttributeSet attrs) {
		super(c, attrs);
		m_instance = this;
	}

	/**
	 * Tears down the factories and the page through the live instance, then drops the reference so
	 * later switchPage calls return at once.
	 */
	public static void quitApp() {
		if (m_instance != null) {
			m_instance.destroyApp();
		}
		m_instance = null;
	}

	/**
	 * Stores a command from outside and maps it to a page. Example: with "buy", mLoginSuccess true
	 * and mRZRQlogin false, IsRZRQorPUTONG sets iPageId to 101. Because the user is logged in,
	 * switchPage() then shows page 101 and fills it from strData.
	 */
	public void CtradeType(String strCmd, String strData) {
		m_strTradeType = strCmd;
		boolean re = false;
		if (mRZRQlogin && mLoginSuccess) {
			re = true;
		}
		// A start only picks a home page (100 or 300) when an earlier buy, sell, zxg or cft
		// command left isOther true. Otherwise it returns, having updated only m_strTradeType.
		if (strCmd.equals(CMD_START)) {
			if (!isOther) {
				isOther= false;
				return;
			}
			iPageId = re ? RZRQGpageId : PUTONGpageId;
			isOther = false;
		}
		// zxg and cft set no page, so switchPage() does nothing for them, but isOther makes the
		// next start go to the home page.
		if (strCmd.equals(CMD_ZXG)) {
			iPageId = -1;
			isOther = true;
		}
		if (strCmd.equals(CMD_CFT)) {
			iPageId = -1;
			isOther = true;
		}
		IsRZRQorPUTONG(strCmd);
		this.strData = strData;
		// 当前已经登录情况下,直接切换页面
		if (mRZRQlogin || mLoginSuccess) {
			switchPage();
		}
	}
	/**
	 * Called when the lock countdown runs out and from OnEventBack when not logged in. The
	 * countdown is cancelled first, then switchPage(loginPageId) shows the login page and runs
	 * initLogin's reset. The session key and navigator state are dropped, so a new login is
	 * required.
	 */
	public void ExitTradeApp() {
		cancelLocker();
		switchPage(loginPageId);
		mLoginSuccess = false;
		mTradeIsChanged = true;
		mRZRQlogin = false;
		Session.sessionKey = null;
		TradeNavigator.tradeReady = false;
		getActivity().closeOptionsMenu();
		TradeNavigator.pendingAction = -1;
		
		finish();
	}
	
	/**
	 * Nulls the field so that calling this again, or calling it when no dialog is shown, does
	 * nothing.
	 */
	public void HideProgressBar() {
		if (m_progress != null) {
			m_progress.dismiss();
			m_progress = null;
		}
	}

	/**
	 * Exceptions are swallowed; for example, getCurrentFocus returns null when no view has focus.
	 */
	public void HideSoftKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception ex) {
		}
	}

	/**
	 * Rebuilds the title bar, then restarts the lock countdown unless the login page is showing.
	 */
	public void InitBlock() {
		super.InitBlock();
		setInitTradeTitle(m_titBar);
		if (m_mainCtrl != null
				&& m_mainCtrl.getConfig().getPageId() != 0) {
			restartLocker();
		}
	}

	/**
	 * 判断转向ryrq还是普通
	 */
	public void IsRZRQorPUTONG(String strCmd) {
		boolean re = false;
		if (mRZRQlogin && mLoginSuccess) {
			re = true;
		}
		if (strCmd.equals(CMD_BUY)) {
			iPageId = re ? RZRQbuyPageId : buyPageId;
			isOther = true;
		}
		if (strCmd.equals(CMD_SELL)) {
			iPageId = re ? RZRQsellPageId : sellPageId;
			isOther = true;
		}

	}

	/**
	 * Back handling. An expanded grid toolbar is folded and the page title restored. A folded menu
	 * or a non-grid toolbar asks to exit. With no toolbar, the frame manager goes back, after
	 * ExitTradeApp when not logged in. With no page at all, the exit dialog is shown.
	 */
	public void OnEventBack() {
		hideSoftKeyboardAndErrorWin();
		ErrorDialogs.dismissAll();
		ErrorDialogs.clearAll();
		if (m_mainCtrl != null) {
			Vector toBar = m_mainCtrl.findCtrlsByType("toolbar");
			if (toBar.size() > 0) {// 有菜单
				EmClassGridMenu menu = null;

				// Only the first toolbar is checked; a toolbar that is not an EmClassGridMenu
				// counts as null and leads to the exit dialog.
				menu = toBar.get(0) instanceof EmClassGridMenu ? (EmClassGridMenu) toBar.get(0) : null;
				if (menu != null && !menu.isFolded()) {
					restartLocker();
					menu.toggleFold();// 收起
					// 收起栏目之后，标题栏信息恢复主控件信息
					if (menu.isFolded()) {
						setTitleText(m_mainCtrl.getConfig().getTitle());
					}
				} else {
					OnEventExit(null);
				}
			} else {
				if (!mLoginSuccess) {
					ExitTradeApp();
					StockFrameManager.onBack();
					return;
				}
				restartLocker();
				StockFrameManager.onBack();
			}
		} else {
					OnEventExit(null);
		}
	}

	/**
	 * A null info uses the default prompt. Confirming calls finish(), which clears only the
	 * pending command state; cancelling zeroes the lock count.
	 */
	public void OnEventExit(String info) {
		if (info == null) {
			info = "您确认要退出在线交易？";
		}

		new AlertDialog.Builder(getActivity()).setTitle(info).setIcon(
				R.drawable.icon).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						resetLocker();
					}
				}).create().show();
	}

	/**
	 * 页面显示时调用方法
	 * 
	 * @return 是否需要进行刷新操作
	 */
	public boolean OnReSume(CBlock pa) {
		// The shared m_mainCtrl may still sit in the previous block; a view can have only one
		// parent, so the old parent is emptied before addView. pa becomes m_instance and must be a
		// CTrade, or the cast throws.
		super.OnReSume(pa);
		if (m_mainCtrl != null && null != m_mainCtrl.getParent()) {
			ViewParent parent = m_mainCtrl.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeAllViews();
			}
		}

		addView(m_mainCtrl);

		m_instance = null;
		m_instance = (CTrade) pa;

		// 恢复加锁页面
		if (m_mainCtrl != null
				&& m_mainCtrl.getConfig().getPageId() != 0) {
			restartLocker();
		}
		return true;
	}

	public void ReLoginAfterTimeout() {
		// Drops queued requests before logging in again.
		RequestManager.clearRequests();
		RequestManager.relogin();
	}

	public void RequestData() {
	}

	/**
	 * Non-cancelable dialog whose single button only dismisses it.
	 */
	public AlertDialog ShowAlert(String title, String text, String btntext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title).setMessage(text).setCancelable(false)
				.setPositiveButton(btntext, // "按键内容"
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// 按下按键后执行的动作;
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}

	public void ShowProgressBar() {
		// Nothing is shown while the activity is finishing. Any earlier dialog is dismissed first,
		// so at most one progress dialog is referenced.
		if (getActivity().isFinishing()) {
			return;
		}
		HideProgressBar();

		m_progress = createProgressDlg("正在请求数据，请稍后...");
		m_progress.show();
	}

	/**
	 * A null text gets the default message, and exceptions from show() are ignored.
	 */
	public void ShowProgressBar(String strText) {
		if (getActivity().isFinishing()) {
			return;
		}
		HideProgressBar();

		if (strText != null) {
			m_progress = createProgressDlg(strText);
		} else {
			m_progress = createProgressDlg("正在请求数据，请稍后...");
		}

		try {
			m_progress.show();
		} catch (Exception ex) {
		}
	}

	private LinearLayout mDebugContent = null;
	private boolean mInLoadingPage = false;
	private TextView mTvLoading = null;
	private ProgressBar mPbLoading = null;
	private TextView mTvUpdateInfo = null;
	public boolean bShouldUpdate = false;

	private StringBuffer mStrUpdateInfo = null;

	private String str_downloadinfo = "正在下载资源,请稍等！......";

	private String str_downloadinfo_ui = "下载界面资源......";
	private String str_downloadinfo_theme = "下载主题资源......";
	private String str_downloadinfo_business = "下载业务资源......";
	private String str_downloadinfo_images = "下载图片资源......";

	private String str_downloaderror_ui = "未找到界面版本信息！";
	private String str_downloaderror_theme = "未找到主题版本信息！";
	private String str_downloaderror_business = "未找到业务版本信息！";
	private String str_downloaderror_images = "未找到图片版本信息！";

	/**
	 * Keeps every line and rewrites the whole text each call: after "a" then "b", the view shows
	 * "a\nb\n". mTvUpdateInfo must be set first.
	 */
	public void addUpdateInfo(String text) {
		if (mStrUpdateInfo == null) {
			mStrUpdateInfo = new StringBuffer();
		}

		mStrUpdateInfo.append(text + "\n");
		mTvUpdateInfo.setText(mStrUpdateInfo.toString());
	}

	

	/**
	 * Cleared by initLogin for the login page and by MSG_TIMEOUT.
	 */
	public Vector mVtLoginInfos = null;

	/**
	 * 自动退页面的倒计时
	 */
	public Runnable mCounter = null;

	/**
	 * 锁定倒计时
	 */
	public int mLockTime = 0;

	/**
	 * 当前锁定计时
	 */
	public int mLockCount = 0;

	/**
	 * Removes the pending tick and zeroes the count but keeps mLockTime, so restartLocker can
	 * start the countdown again.
	 */
	public void cancelLocker() {
		mLockCount = 0;
		if (mCounter != null) {
			mHandler.removeCallbacks(mCounter);
		}
	}

	public ProgressDialog m_progress = null;

	/**
	 * Releases the three parsed factories without nulling them, since startLoadRes assigns new
	 * ones right after. The image factory is left as it is.
	 */
	public void clearRes() {
		if (m_ctrlFactory != null) {
			m_ctrlFactory.release();
		}

		if (m_structFactory != null) {
			m_structFactory.release();
		}

		if (m_themeFactory != null) {
			m_themeFactory.release();
		}
	}

	/**
	 * Cancelling the dialog with back hides it and cancels the current request.
	 */
	public ProgressDialog createProgressDlg(String strText) {
		ProgressDialog dlg = new ProgressDialog(getActivity());
		dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dlg.setCancelable(true);

		dlg.setMessage(strText);
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				HideProgressBar();
				RequestManager.getInstance().CancelRequest();
			}
		});
		return dlg;
	}

	/**
	 * Full teardown. The page is unbound before it is destroyed, each static factory is released
	 * and nulled so the next startup rebuilds it, and the image cache is cleared before release.
	 * Login state is reset and finish() clears the pending command.
	 */
	public void destroyApp() {
		if (m_mainCtrl != null) {
			m_mainCtrl.unbind();
			m_mainCtrl.destroy();
			m_mainCtrl = null;
		}
		if (m_ctrlFactory != null) {
			m_ctrlFactory.release();
			m_ctrlFactory = null;
		}

		if (m_themeFactory != null) {
			m_themeFactory.release();
			m_themeFactory = null;
		}
		if (m_structFactory != null) {
			m_structFactory.release();
			m_structFactory = null;
		}
		if (m_imageFactory != null) {
			m_imageFactory.clearCache();
			m_imageFactory.release();
			m_imageFactory = null;
		}
		if (mCurrent_intent != null) {
			mCurrent_intent = null;
		}
		
		mLoginSuccess = false;
		mTradeIsChanged = true;
		Session.sessionKey = null;
		getActivity().closeOptionsMenu();
		finish();
	}

	protected AlertDialog m_SearchDialog = null;
	protected ymEditBox m_ymSearchBox = null;

	/**
	 * Only clears the pending command (data, type, page) and mHasStarted; views and login state
	 * stay.
	 */
	public void finish() {
		mHasStarted = false;
		if (strData != null) {
			strData = null;
		}
		if (m_strTradeType != null) {
			m_strTradeType = null;
		}
		if (iPageId != -1) {
			iPageId = -1;
		}
	}

	/**
	 * Reads the package versionName: "1.0.3" sets 1, 0, 3 and m_Version "V1.0.3/". A name without
	 * a dot or without exactly three parts, such as "1.2", leaves the defaults.
	 */
	public void getAppInfo() {
		try {
			String nPackage = getContext().getPackageName();
			String strVersion = getContext().getPackageManager()
					.getPackageInfo(nPackage, 0).versionName;
			if (strVersion.length() <= 0 || strVersion.indexOf(".") == -1) {
				return;
			}
			String strV[] = strVersion.split("\\.");
			if (strV.length != 3) {
				return;
			}
			g_nMajorVersion = Integer.parseInt(strV[0]);
			g_nMinorversion = Integer.parseInt(strV[1]);
			g_nBuildNumber = Integer.parseInt(strV[2]);
			m_Version = "V" + g_nMajorVersion + "." + g_nMinorversion + "."
					+ g_nBuildNumber + "/";
		} catch (Exception e) {
		}
	}


	/**
	 * Returns "" until initTrade has loaded the preferences and an instance exists; after that it
	 * reads "PhoneNumber" again on each call.
	 */
	public String getMobilePhoneNumber() {
		String strPhoneNumber = "";
		if (m_ShareUserLoginInfo == null || m_instance == null) {
			return strPhoneNumber;
		}
		m_ShareUserLoginInfo = getContext().getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		strPhoneNumber = m_ShareUserLoginInfo.contains("PhoneNumber") ? m_ShareUserLoginInfo
				.getString("PhoneNumber", "")
				: "";
		return strPhoneNumber;
	}

	/**
	 * Diagonal in pixels divided by 160 times density, in inches. Example: 480x800 at density 1.5
	 * gives sqrt(230400+640000)≈933, and 933/240≈3.89.
	 */
	public void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		final double X = Math.pow(dm.widthPixels, 2.0);
		final double Y = Math.pow(dm.heightPixels, 2.0);
		final short DENSITY = 160;
		SCREENSIZE = Math.sqrt(X + Y) / (DENSITY * dm.density);
	}

	/**
	 * Also dismisses the input control's open dialog, if any.
	 */
	public void hideSoftKeyboardAndErrorWin() {
		if (m_instance != null) {
			m_instance.HideSoftKeyboard();
		}
		if (EmInputCtrl.currentDialog != null) {
			EmInputCtrl.currentDialog.dismiss();
		}
	}

	/**
	 * 初始化化应用程序参数
	 */
	public void initApp() {
		new Thread(new Runnable() {
			public void run() {
				Session.loadStockMarket(m_instance.getResources().openRawResource(R.raw.stkmarket));
				g_nMobileOS = 10;
				if (CStock.getImei() != null
						&& CStock.getImei().trim().length() > 0) {
					m_strIMeiNum = CStock.getImei();
				} else if (CStock.instance.getMacAddress2() != null
						&& CStock.instance.getMacAddress2().trim().length() > 0) {
					m_strIMeiNum = CStock.instance.getMacAddress2();
				}
				Session.keyProvider = new DefaultKeyProvider();
				Session.codeProvider = new DefaultCodeProvider();
			}
		}).start();
	}

	EmClassCtrl m_mainCtrlBuy = null;

	/**
	 * Parses strData of the form "k=v&k=v" into a DataRecord on the handler thread. Pairs without
	 * '=' and keys whose parseKey result is not positive are dropped: "a=1&b" only considers
	 * "a=1". The control is refreshed one second later.
	 */
	public void initBuySell(final int iPageID, final EmClassCtrl ctrl) {
		mHandler.post(new Runnable() {
			public void run() {
				if (ctrl != null && strData != null) {
					String data[] = strData.split("\\&");
					Log.i("strData", strData);
					final DataRecord record = new DataRecord();
					if (data != null && data.length > 0) {
						for (int i = 0; i < data.length; i++) {
							int index = data[i].indexOf("=");
							if (index != -1) {
								int key = CodeConverter
										.parseKey(data[i].substring(0, index));
								String value = data[i].substring(index + 1);
								if (key > 0)
									record.put(key, value);
							}
						}
					}
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ctrl.refresh(record);
						}
					}, 1000);

				}
			}
		});
	}

	/**
	 * Shows the loading layout, then downloads on a worker thread from RES_DOWNLOAD_HOST +
	 * m_Version, for example host + "V1.0.3/". MSG_LOADRES goes through mHandler, so startLoadRes
	 * runs on the handler's thread.
	 */
	public void initData() {
		LoadPage();
		new Thread(new Runnable() {
			public void run() {
				String serverUrl = RES_DOWNLOAD_HOST + m_Version;
				UpdateManager um = UpdateManager.CreateInstance();
				um.updateResources(serverUrl, m_instance.getContext(),
						SCREEN_HEIGHT);
				sendMessage(MSG_LOADRES);
			}
		}).start();
	}
	/**
	 * After the error manager is set up, the chain continues with MSG_INIT_DATA.
	 */
	public void initErrorManager() {
		m_errorManager = ErrorManager.getInstance(getContext());
		m_errorManager.init();
		sendMessage(MSG_INIT_DATA);
	}
	/**
	 * For the login page it clears the token, state, countdown, stored login infos and navigator
	 * flags. For every page it clears the queued actions and error dialogs.
	 */
	public void initLogin(int iID) {
		if (iID == CTrade.loginPageId) {
			Session.current().token = null;
			Session.current().state = 0;
			cancelLocker();
			mVtLoginInfos = null;
			mLoginSuccess = false;
			TradeNavigator.tradeReady = false;
			TradeNavigator.pendingAction = -1;
		}
		EmActionManager.getInstance().clearAll();
		ErrorDialogs.dismissAll();
		ErrorDialogs.clearAll();
	}

	public void initTrade(boolean isDisplayPro) {
		m_ShareUserLoginInfo = getActivity().getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		IsDisplayPro = isDisplayPro;
		String site = savedSite(getContext());
		if (site != null)
			RES_DOWNLOAD_HOST = "http://" + site + "/";
		loadDataUI(isDisplayPro);
		sendMessage(MSG_INIT_APP);
	}
	public Handler mHandler = null;

	/**
	 * The trade site (field 9304) of the last login saved under "PTlogin" (EmMethod save/load), or null.
	 */
	public static String savedSite(Context ctx) {
		DbStore db = DbStore.open(ctx, S_DBTRADE_INFO, S_TBTRADE_CUSTOMINFO);
		try {
			byte[] b = db.read("PTlogin");
			DataReader dr = b != null ? new DataReader("PTlogin", b) : null;
			// The first int must be positive, or the record is treated as empty; the second int is
			// the number of key/string pairs read after it.
			if (dr != null && dr.readInt() > 0) {
				for (int n = dr.readInt(); n > 0; n--) {
					int key = dr.readInt();
					String value = dr.readString();
					if (key == 9304)
						return value;
				}
			}
		} catch (java.io.IOException e) {
		} finally {
			db.close();
		}
		return null;
	}

	/**
	 * Builds the dispatch Handler only once, on the calling thread's looper. Exceptions in any
	 * step are logged, and the chain stops there.
	 */
	public void loadDataUI(final boolean isDisplayPro) {

		if (mHandler == null) {
			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					try {
						switch (msg.what) {
						case MSG_UPDATE:
							hideSoftKeyboardAndErrorWin();
							CTrade.this.sendMessage(MSG_LOADRES);
							break;
						case MSG_LOADRES:
							startLoadRes();
							break;
						case MSG_INIT_DATA:
							initData();
							break;
						case MSG_INIT_APP:
							initApp();
							initErrorManager();
							break;
						// With a login, page 100 is built and switchPage() applies any pending
						// buy, sell or start command; otherwise the login page is shown.
						case MSG_MAIN:
							startLoadPage(mLoginSuccess ? PUTONGpageId : loginPageId);
							if (mLoginSuccess)
								switchPage();
							break;
						// Resets the same login state as initLogin for the login page, plus
						// mRZRQlogin and the pending command. It does not change the page shown.
						case MSG_TIMEOUT:
							Session.current().token = null;
							Session.current().state = 0;
							cancelLocker();
							mVtLoginInfos = null;
							mLoginSuccess = false;
							TradeNavigator.tradeReady = false;
							TradeNavigator.pendingAction = -1;
							mRZRQlogin = false;
							finish();
							break;
						case MSG_LOG:
							setProgress(msg.arg1, (String) msg.obj);
							break;
						default:
							break;
						}
					} catch (Exception ex) {
						Log.e("EmTrade", String.valueOf(ex.getMessage()));
					}
				}
			};
		}
	}

	/**
	 * Sites come from the control info with the same id that savedSite reads.
	 */
	public String[] loadTradeSite() {
		ControlInfo cf=m_ctrlFactory.getControlInfo(9304);
		return cf.getSites();
	}

	/**
	 * Replaces all content with a centred spinner and LoadText while resources download.
	 */
	private void LoadPage() {
		removeAllViews();
		removeAllViewsInLayout();
		LinearLayout layout = new LinearLayout(getContext());

		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(param);
		layout.setGravity(Gravity.CENTER);
		ProgressBar progressBar = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleLarge);
		LinearLayout.LayoutParams progressbarLayoutParams = new LinearLayout.LayoutParams(50,
				50);
		progressBar.setLayoutParams(progressbarLayoutParams);
		final Resources rsc = getResources();
		progressBar.setIndeterminateDrawable(rsc
				.getDrawable(R.drawable.ctrade_progress));

		LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LoadText = new TextView(getContext());
		LoadText.setLayoutParams(textViewLayoutParams);
		LoadText.setTextSize(18.0f);
		LoadText.setGravity(Gravity.CENTER);
		LoadText.setTextColor(Color.WHITE);
		LoadText.setText(str_downloadinfo);

		layout.addView(progressBar);
		layout.addView(LoadText);
		addView(layout);
	}

	TextView LoadText = null;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			OnEventBack();
			break;
		case KeyEvent.KEYCODE_MENU:
			super.onKeyDown(keyCode, event);
			break;
		default:
			break;
		}
		return true;
	}

	public void openTest() {
		new AlertDialog.Builder(getActivity()).setTitle("是否打开调试？").setIcon(
				R.drawable.icon).setPositiveButton("打开",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						RequestLog.setDebug(true);
					}
				}).setNegativeButton("关闭",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						RequestLog.setDebug(false);
					}
				}).create().show();

	}

	/**
	 * Zeroes the count without reposting, so a running countdown starts over.
	 */
	public void resetLocker() {
		mLockCount = 0;
	}
	/**
	 * Only acts when a positive mLockTime was set by an earlier startLocker call.
	 */
	public void restartLocker() {
		if (mLockTime > 0) {
			mLockCount = 0;
			startLocker(mLockTime);
		}
	}
	public boolean needResume() {
		return false;
	}
	public void sendLogMessage(String info) {
	}
	
	/**
	 * Messages are dropped silently while mHandler is null.
	 */
	public void sendMessage(int nID) {
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = nID;
			mHandler.sendMessage(msg);
		}
	}
	/**
	 * true always shows "返回". false shows "返回" on the buy, sell and login pages and "退出" on the
	 * others. m_back must exist whenever m_mainCtrl does.
	 */
	public void setBack(boolean back){
		if (m_mainCtrl != null) {
			if (back) {
			m_back.setText("返回");
			}else {
			if (m_mainCtrl.getPageId() == buyPageId
					|| m_mainCtrl.getPageId() == sellPageId
					|| m_mainCtrl.getPageId() == RZRQbuyPageId
					|| m_mainCtrl.getPageId() == RZRQsellPageId
					|| m_mainCtrl.getPageId() == loginPageId) {
				m_back.setText("返回");
			}else {
				m_back.setText("退出");
			}
			}
		}
	}
	/**
	 * The current title and back text are read before CreateTradeBarTitle resets m_back to "返回",
	 * then written back, so they survive the rebuild. With no saved title, the page's configured
	 * title is used.
	 */
	public void setInitTradeTitle(CTitleBar titleBar) {
		if (titleBar != null) {
			String strTitleText = "";
			String strBack = "返回";
			if (m_Title != null && m_Title.getText().toString().length() > 0) {
				strTitleText = m_Title.getText().toString();
			}
			if (m_back != null && m_back.getText().toString().length() > 0) {
				strBack = m_back.getText().toString();
			}
			CreateTradeBarTitle(titleBar);
			if (m_mainCtrl != null) {
				if (strTitleText.length() == 0) {
					setTitleText(m_mainCtrl.getConfig().getTitle());
				}else {
					setTitleText(strTitleText);
					EmClassGridMenu grid=null;
					Vector tool = m_mainCtrl.findCtrlsByType("toolbar");
					if (tool.size()>0) {
						grid =(EmClassGridMenu) tool.get(0);
						if (grid.isFolded()) {
							setTitleFirst(false);
						}else {
							setTitleFirst(true);
						}
					}	
				}
				if (m_back != null) {
					m_back.setText(strBack);
				}
			} else {
				setTitleText("交易界面");
			}
		}
	}
	/**
	 * Example: 40 and "ui" show "ui(40%)" and move the bar to 40.
	 */
	public void setProgress(int nPercent, String strText) {
		mTvLoading.setText(strText + "(" + nPercent + "%)");
		mPbLoading.setProgress(nPercent);
	}
	
	public void setScreenSize() {
		Display dis = getActivity().getWindowManager().getDefaultDisplay();
		SCREEN_WIDTH = dis.getWidth();
		SCREEN_HEIGHT = dis.getHeight();
	}

	/**
	 * Pending command state: CtradeType sets it, switchPage() consumes it and finish clears it.
	 */
	public String m_strTradeType = "";
	public boolean isOther = false;
	public int iPageId = -1;
	public String iClassName = null;
	public android.content.Intent mCurrent_intent = null;
	public static EmClassCtrl lastMainCtrl = null;
	
	public static boolean recornot = false;
	public static TextView m_Title = null;

	/**
	 * DataRecords whose field 1 holds a site; testSpeedFromTrade prefers these over the configured
	 * sites.
	 */
	public Vector vtStorages = new Vector();

	/**
	 * 构造标题栏
	 * 
	 * @param barTitle
	 */
	private void CreateTradeBarTitle(CTitleBar barTitle) {
		if (barTitle == null) {
			return;
		}
		ViewGroup.LayoutParams layoutparam = barTitle.getLayoutParams();

		int widthMS = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightMS = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		barTitle.barLayout.measure(widthMS, heightMS);
		int height = barTitle.barLayout.getMeasuredHeight();
		barTitle.barLayout.removeAllViews();
		barTitle.barLayout.removeAllViewsInLayout();

		LinearLayout.LayoutParams paramter = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout leftLayout = new LinearLayout(getContext());

		paramter.weight = 3.0f;// 所占权重
		leftLayout.setLayoutParams(paramter);
		leftLayout.setOrientation(LinearLayout.VERTICAL);// 纵向排列
		leftLayout.setGravity(Gravity.CENTER_VERTICAL);// 垂直居中

		LinearLayout.LayoutParams m_paramter = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		if (m_back == null) {
			m_back = new Button(getContext());
		}
		m_back.setLayoutParams(m_paramter);
		m_back.setText("返回");
		m_back.setTextSize(17.0f);
		m_back.setTextColor(Color.WHITE);
		m_back.setBackgroundResource(R.drawable.ctrade_btn_back);
		m_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OnEventBack();
			}
		});
		// m_back and m_Title are static and reused across rebuilds, so each is detached from its
		// old parent before being added again.
		if (m_back.getParent() != null) {
			((ViewGroup) m_back.getParent()).removeView(m_back);
		}
		leftLayout.addView(m_back);

		// 构建右边按钮
		LinearLayout rightLayout = new LinearLayout(getContext());
		paramter.weight = 2.0f;// 所占权重
		rightLayout.setLayoutParams(paramter);
		rightLayout.setOrientation(LinearLayout.VERTICAL);// 纵向排列
		rightLayout.setGravity(Gravity.CENTER_VERTICAL);// 垂直居中

		m_first = new TextView(getContext());
		LinearLayout.LayoutParams btnparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		m_first.setLayoutParams(btnparam);
		m_first.setPadding(6, 4, 6, 4);
		m_first.setText("交易首页");
		m_first.setTextColor(Color.WHITE);
		m_first.setGravity(Gravity.CENTER);
		m_first.setTextSize(17.0f);
		m_first.setGravity(8);
		m_first.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ctrade_btn_bluestyle));
		m_first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The home button picks page 300 or 100 from mRZRQlogin alone.
				if (!mRZRQlogin) {
					CTrade.this.switchPage(100);
				} else {
					CTrade.this.switchPage(300);
				}
			}
		});
		rightLayout.addView(m_first);
		setTitleFirst(false);
		if (m_Title == null) {
			m_Title = new TextView(getContext());
		}
		if (m_Title.getParent() != null) {
			((ViewGroup) m_Title.getParent()).removeView(m_Title);
		}
		LinearLayout.LayoutParams titleparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		titleparam.weight = 1.5f;
		m_Title.setLayoutParams(titleparam);
		m_Title.setTextSize(18.0f);
		m_Title.setGravity(Gravity.CENTER);
		m_Title.setTextColor(Color.WHITE);

		barTitle.barLayout.addView(leftLayout);
		barTitle.barLayout.addView(m_Title);
		barTitle.barLayout.addView(rightLayout);
		layoutparam.height = height;
		barTitle.setLayoutParams(layoutparam);
		if (barTitle != null) {
			m_TradeBarTitle = barTitle;
		}
	}

	/**
	 * flag only reaches setBack; the visibility call on m_first does not depend on it.
	 */
	public void setTitleFirst(boolean flag) {
		if (m_first != null) {
			m_first.setVisibility(8);
			setBack(flag);
		}
	}

	public void setTitleText(String text) {
		if (m_Title != null) {

			m_Title.setText(text);
		}
	}

	/**
	 * Builds the page with the default theme. If that throws, all three factories are reloaded
	 * from the ResourceLoader defaults and the switch is retried, and MSG_TIMEOUT then resets the
	 * login state.
	 */
	public void startLoadPage(int nPageID) {
		mInLoadingPage = false;
		mHasStarted = true;
		ControlInfo info = m_ctrlFactory.getControlInfo(nPageID);

		m_themeFactory.load(ResourceLoader
				.getDefaultTheme());
		try {
				switchPage(info);
		} catch (Exception e) {
			m_ctrlFactory = ResourceLoader.getLoader(
					getContext()).ctrlFactory();

			m_structFactory = ResourceLoader.getLoader(
					getContext()).structFactory();

			m_themeFactory = ResourceLoader.getLoader(
					getContext()).themeFactory();

			if (m_imageFactory == null) {
				m_imageFactory = ImageFactory.create();
			}

			info = m_ctrlFactory.getControlInfo(nPageID);

			m_themeFactory.load(ResourceLoader
					.getDefaultTheme());
		
				switchPage(info);
			sendMessage(MSG_TIMEOUT);
		}
	}

	/**
	 * Each of the three factories is parsed from the downloaded bytes when present and falls back
	 * to the loader default when the bytes are missing or the parser throws
	 * XmlPullParserException. The image factory is created and initialised only once, then
	 * MSG_MAIN continues the startup.
	 */
	public void startLoadRes() {
		clearRes();

		if (data_ui != null) {
			ByteArrayInputStream is = new ByteArrayInputStream(data_ui);
			XmlPullParser xmlParser = Xml.newPullParser();
			try {
				xmlParser.setInput(is, "UTF-8");
				m_ctrlFactory = ResourceLoader
						.getLoader(getContext())
						.parseCtrlFactory(xmlParser);
			} catch (XmlPullParserException e) {
				m_ctrlFactory = ResourceLoader
						.getLoader(getContext()).ctrlFactory();
			}
		} else {
			m_ctrlFactory = ResourceLoader.getLoader(getContext())
					.ctrlFactory();
		}

		if (data_struct != null) {
			ByteArrayInputStream is = new ByteArrayInputStream(data_struct);
			XmlPullParser xmlParser = Xml.newPullParser();
			try {
				xmlParser.setInput(is, "UTF-8");
				m_structFactory = ResourceLoader
						.getLoader(getContext())
						.parseStructFactory(xmlParser);
			} catch (XmlPullParserException e) {
				m_structFactory = ResourceLoader
						.getLoader(getContext()).structFactory();
			}
		} else {
			m_structFactory = ResourceLoader
					.getLoader(getContext()).structFactory();
		}

		if (data_theme != null) {
			ByteArrayInputStream is = new ByteArrayInputStream(data_theme);
			XmlPullParser xmlParser = Xml.newPullParser();
			try {
				xmlParser.setInput(is, "UTF-8");
				m_themeFactory = ResourceLoader
						.getLoader(getContext())
						.parseThemeFactory(xmlParser);
			} catch (XmlPullParserException e) {
				m_themeFactory = ResourceLoader
						.getLoader(getContext()).themeFactory();
			}
		} else {
			m_themeFactory = ResourceLoader.getLoader(
					getContext()).themeFactory();
		}
		if (m_imageFactory == null) {
			m_imageFactory = ImageFactory.create();
			m_imageFactory.init();
		}
		sendMessage(MSG_MAIN);

	}
	/**
	 * Payload of the pending command in "key=value&..." form, parsed by initBuySell.
	 */
	String strData = null;

	/**
	 * A single Runnable is reused, and any pending tick is removed before posting, so only one
	 * countdown runs. Example with nSecond 3: the first run is immediate (count 1), then one after
	 * 1 s (count 2) and one after 2 s (count 3 ≥ 3) calls ExitTradeApp.
	 */
	public void startLocker(int nSecond) {
		if (mHandler == null) {
			return;
		}
		mLockTime = nSecond;
		if (mCounter != null) {
			mHandler.removeCallbacks(mCounter);
		}
		if (mCounter == null) {

			mCounter = new Runnable() {

				public void run() {
					mLockCount++;
					if (mLockCount < mLockTime) {
						mHandler.postDelayed(this, 1000);
					} else {
						ExitTradeApp();
					}
				}
			};
		}
		mHandler.post(mCounter);
	}
	
	/**
	 * Needs a shown page, a pending page id and a non-empty command type.
	 */
	public void switchPage() {
		if (m_mainCtrl != null && iPageId != -1
				&& m_strTradeType.length() > 0) {
			switchPage(iPageId);
			initBuySell(iPageId, m_mainCtrl);
		}
	}
	public boolean can_entr = false;

	/**
	 * Steps: initLogin, look up the info, create the control from its type, configure, prepare and
	 * build it, fill the block, enter (skipped for the login page), afterEnter, set the title,
	 * then restart the countdown. It returns early with no instance, no info or no created
	 * control. The control must be an EmClassCtrl, or the cast throws.
	 */
	public void switchPage(int nID) {

		if (m_instance == null) {
			return;
		}
		initLogin(nID);
		
		final ControlInfo info = m_ctrlFactory.getControlInfo(nID);
		if (info == null) {
			return;
		}
		if (nID == loginPageId) {
			Session.sessionKey = null;
			Session.current().clear();
		}
		m_instance.HideSoftKeyboard();

		this.removeAllViews();
		this.removeAllViewsInLayout();

		String strCtrlType = info.getCtrlType();
		EmBaseCtrl new_MainCtrl = CtrlFactory.createCtrl(getContext(),
				strCtrlType);
		if (new_MainCtrl == null) {
			return;
		}

		new_MainCtrl.setConfig(info);
		new_MainCtrl.prepare();

		m_mainCtrl = (EmClassCtrl) new_MainCtrl;
		new_MainCtrl.build();
		LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		paras.weight = 1;
		new_MainCtrl.applyLayoutParams(paras);

		this.addView(new_MainCtrl);
		if (nID != loginPageId) {
			new_MainCtrl.enter();
		} 
		new_MainCtrl.afterEnter();
		setTitleText(m_mainCtrl.getConfig().getTitle());
		setTitleFirst(false);
		restartLocker();
	}
	public int index_info_for_trade = -1;
	/**
	 * Null info is ignored; otherwise the switch goes by the info's page id.
	 */
	public void switchPage(ControlInfo finfo) {
		if (finfo == null) {
			return;
		}
		switchPage(finfo.getPageId());
	}
	NetworkClient mClient = null;
	/**
	 * Starts one SpeedThread per site, carrying the site's position in the list; it does nothing
	 * when no site list is found.
	 */
	public void testSpeedFromTrade() {
		String[] siterecord = null;
		
		if (vtStorages.size() != 0) {
			siterecord = new String[vtStorages.size()];
			for(int i=0;i<vtStorages.size();i++){
				siterecord[i] = (String) ((DataRecord)vtStorages.get(i)).getValue(1);
			}
		} else {
			siterecord = loadTradeSite();
		}
		if (siterecord == null) {
			return;
		}
		for (int i = 0; i < siterecord.length; i++) {
			String site = siterecord[i];
			new SpeedThread(site, i).start();
		}
	}
	class SpeedThread extends Thread {
		private String site = null;
		private int index = 0;
		public SpeedThread(String s, int index) {
			site = s;
			this.index = index;
		}
	}

	public boolean IsDisplayPro = false;
	
	/**
	 * After the trade login asked for by a subscription page (1113/1117): back to the page
	 * that asked, and open the subscription page there.
	 */
	public void gotoFinancialAfterLoginTrade(int pageId, String code) {
		StockFrameManager.goBack();
		if (TradeNavigator.instance != null) {
			TradeNavigator.instance.openTradePage(pageId);
		}
	}

	public HashMap screenTheme=new HashMap();
	public TextView m_first=null;

}
