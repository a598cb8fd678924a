package cn.galvizo.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.StockFrameManager;
import cn.galvizo.cache.store.Cache;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.ctrl.CScrollTextView;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.CTitleBar;
import cn.galvizo.ctrl.PullToRefreshListView;
import cn.galvizo.ctrl.PullToRefreshListView2;
import cn.galvizo.ctrl.ymListView;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.data.Goods;
import cn.galvizo.data.GoodsItem;
import cn.galvizo.level2.CStock;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;

import com.alnozo.stock.R;
import com.alnozo.ui.SWForwardPage;
import com.alnozo.ui.SWWebViewPageForOther;
import com.alnozo.ui.UrlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The base of every screen. A block sits in a layout under the id c_block, inside a frame layout
 * (frame > e_blockcontent) that also holds the title bar, the menu bar and the ticker. It talks to
 * the quote server through a SocketRequestThread: the thread asks the block for the request's
 * type, length and body (Get*, Write*) and hands it the reply (Read*).
 */
public class CBlock extends LinearLayout {

	// ---- state shared by all blocks --------------------------------------------------------

	public static PopupWindow m_popupWindow = null;
	public static GridView m_menuGridView = null;
	public static ArrayList m_menuGridViewItem = new ArrayList();
	/** The menu bar of the frame on screen. */
	public static CMenuBar m_MenuBar = null;
	public static RelativeLayout m_rlMarket = null;
	public static RelativeLayout m_rlHome = null;
	public static RelativeLayout m_rlInfo = null;
	public static RelativeLayout m_rlFinancial = null;
	public static ProgressDialog m_progress = null;
	public static TextView m_tvTitleText1 = null;
	/** Ticker state, driven by ScrollThread. */
	public static float m_nYOffset = 0;
	public static float m_nLineHeight = 20;
	public static int m_nInfoStart = 0;
	public static int m_nInfoDrawStart = 0;
	/** Days the account has been online, from the login reply. */
	public static int m_nOnlineDays = 0;
	public static int m_nRollInfoId = 0;
	public static Vector m_vRollInfo = new Vector();
	public static ScrollThread m_threadScrollInfo = null;
	/** The welcome ad image, if one is stored. */
	public static Bitmap m_rAdImg = null;
	public static String ggSearchTextTemp = "";
	public static int m_ymSearchBoxType = 0;
	/** Server market time (HHMMSS) and the one before it. */
	public static int s_MarketTime = 0;
	public static int s_LastMarketTime = 0;
	public static int rNetworkSelected = -1;
	public static int rNetworkBefore = -1;

	/** Sequence number of the next request. */
	protected static int s_nSequence = 1;
	/** Last roll-info sequence received (request 2303). */
	protected static int s_nRollInfoSeq = 0;
	/** Last info id received (request 1503). */
	protected static long s_lInfoId = 0;

	// ---- per block ---------------------------------------------------------------------------

	/** The block that BACK returns to. */
	public CBlock m_blockBack = null;
	/** The frame root this block is shown in. */
	public ViewGroup m_frame = null;
	public int m_selectedMenuItem = -1;
	public boolean m_bSocketed = false;
	/** One request only: the socket thread does not repeat. */
	public boolean m_bJustIO = false;
	/** A login request of this block is under way. */
	public boolean m_bDoLogin = false;
	/** Stop the socket once the reply is read. */
	public boolean m_bNetDestroy = false;
	public boolean m_bOutofTest = false;
	public boolean m_bCanSetGoods = true;
	public boolean m_bTitle = true;
	public boolean m_bShowKBButton = true;
	public boolean m_bNeedToUpdateZXG = false;
	public boolean mSearchNoticeshowing = false;
	/** The block's goods; an empty one (id 0) until SetGoods: pages read it while they are built. */
	public Goods m_goods = new Goods();
	public Handler m_handler = null;

	public CTitleBar m_titBar = null;
	public TextView m_TitleView = null;
	public TextView m_tvTitleText2 = null;
	public TextView m_logoImg = null;
	public CSubTitleBar m_SubTitleBar = null;
	public CScrollTextView m_scrollview = null;
	public LinearLayout m_keyBoardContent = null;
	public ymEditBox m_ymEditBox = null;
	public ymEditBox m_ymSearchBox = null;
	public AlertDialog m_SearchDialog = null;
	public AlertDialog m_NetworkDialog = null;
	public View m_CxgpView = null;
	/** The share button of the title bar, where the block has one. */
	public View shareButton = null;
	public RelativeLayout m_rlJY = null;
	public RelativeLayout m_rlKLine = null;
	public RelativeLayout m_rlTrend = null;
	public RelativeLayout m_rlMore = null;
	public RelativeLayout m_rlAnalyse = null;
	public RelativeLayout m_rlOptional = null;
	public Paint m_paint = null;

	public SocketRequestThread m_threadSocket = null;
	public Thread m_thread5Second = null;
	public SocketRequestThread m_rThread = null;
	public SocketRequestThread m_rEndThread = null;

	public String m_strBlockTitle = "";
	public String m_strOK = "确定";
	public String m_strCancel = "取消";
	public String m_strOutofTest = "";
	public String m_strRequestInfo = "正在请求数据...";
	public String m_strRollDefault = "";
	/** Record-store table of the welcome ad image. */
	public String CBW_ADIMG_NAME = "adimg";
	public int m_nLinesPerPage = 0;
	public int m_nCacheRefreshTime = 0;
	public int m_nScreenWidth = 0;
	public int m_nScreenHeight = 0;
	public int m_nWidthLogo = 0;
	public int m_nAdImgDate = 0;
	public int m_iRollCurrentIndex = 0;
	public int rNetworkSelected_tmp = -1;

	protected int m_nLayoutId = 0;
	protected int m_nFrameLayoutId = R.layout.cstock_frame;
	/** A block made by a widget or notification intent. */
	protected boolean m_bFromWidget = false;
	/** Seconds the one-second ticker has run while a request is out. */
	protected int m_nOneSecond = 0;

	public CBlock(Context context) {
		super(context);
		initBase();
	}

	public CBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBase();
	}

	/**
	 * A block that returns to the given one.
	 */
	public CBlock(Context context, CBlock back) {
		super(context);
		initBase();
		m_blockBack = back;
	}

	private void initBase() {
		m_handler = new Handler();
		setWillNotDraw(false);
		m_paint = new Paint();
		m_paint.setAntiAlias(true);
		m_paint.setTextSize(Globals.fontSize);
		Paint.FontMetrics fm = m_paint.getFontMetrics();
		m_nLineHeight = (int) Math.ceil(fm.descent - fm.ascent) + 2;
		// Lines of a full screen until Size() measures the block (lists page by it before layout).
		m_nLinesPerPage = (int) (getResources().getDisplayMetrics().heightPixels / m_nLineHeight);
		m_bFromWidget = CStock.instance != null && CStock.instance.fromWidget;
		// a block embedded in another's page gets no InitBlock: its width and lines per page from the screen
		if (CStock.instance != null) {
			m_nScreenWidth = CStock.instance.getWindowManager().getDefaultDisplay().getWidth();
			m_nLinesPerPage = (int) (CStock.instance.getWindowManager().getDefaultDisplay().getHeight() / m_nLineHeight);
		}
	}

	/**
	 * The activity the block is shown in.
	 */
	public CStock getActivity() {
		Context c = getContext();
		if (c instanceof CStock) {
			return (CStock) c;
		}
		return CStock.instance;
	}

	// ---- frame and lifecycle -----------------------------------------------------------------

	public void SetLayoutId(int layoutId) {
		m_nLayoutId = layoutId;
	}

	public int getLayoutId() {
		return m_nLayoutId;
	}

	/**
	 * Records the frame layout the block is shown in and, when it already sits in it, binds the
	 * frame.
	 */
	public void SetFrameLayoutId(int frameLayoutId) {
		m_nFrameLayoutId = frameLayoutId;
		if (getParent() != null) {
			m_frame = findFrame();
		}
	}

	public int getFrameLayoutId() {
		return m_nFrameLayoutId;
	}

	/**
	 * The root of the frame layout that holds this block: the outermost parent below the
	 * activity's content view.
	 */
	protected ViewGroup findFrame() {
		ViewGroup top = null;
		ViewParent p = getParent();
		while (p instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) p;
			if (g.getId() == android.R.id.content) {
				break;
			}
			top = g;
			p = g.getParent();
		}
		return top;
	}

	/**
	 * Binds the frame the block now sits in: its title bar, menu bar, ticker and sub-title bar.
	 */
	public void ResetFrame() {
		ViewGroup frame = findFrame();
		if (frame != null) {
			m_frame = frame;
		}
		if (m_frame == null) {
			return;
		}
		View v = m_frame.findViewById(R.id.cstock_title);
		m_titBar = v instanceof CTitleBar ? (CTitleBar) v : null;
		// The menu bar is bound by InitMenuBar when the block fills it (isNeedSetMenuBar).
		m_MenuBar = null;
		v = m_frame.findViewById(R.id.c_scroll);
		if (v instanceof CScrollTextView) {
			m_scrollview = (CScrollTextView) v;
		}
		v = m_frame.findViewById(R.id.cstock_subtitle);
		if (v instanceof CSubTitleBar) {
			m_SubTitleBar = (CSubTitleBar) v;
		}
	}

	/**
	 * Measures the screen and works out how many text lines fit in the block.
	 */
	public void Size() {
		CStock a = getActivity();
		if (a != null) {
			m_nScreenWidth = a.getWindowManager().getDefaultDisplay().getWidth();
			m_nScreenHeight = a.getWindowManager().getDefaultDisplay().getHeight();
		}
		int h = getHeight() > 0 ? getHeight() : m_nScreenHeight;
		m_nLinesPerPage = m_nLineHeight > 0 ? (int) (h / m_nLineHeight) : 0;
	}

	/**
	 * The lines per page follow the block's own height once it is laid out; a list keeps the
	 * lines its first page was asked with, the rows pageDown steps over.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h > 0 && m_nLineHeight > 0 && !(this instanceof CBlockGrid)) {
			m_nLinesPerPage = (int) (h / m_nLineHeight);
		}
	}

	/**
	 * Sets the block up with its frame. Subclasses' InitBlock(boolean) may call this one, so it
	 * does its work itself.
	 */
	public void InitBlock() {
		initBlockBase(true);
	}

	/**
	 * Sets the block up. With bFrame the frame around it (title bar, menu bar, ticker) is bound
	 * and filled too; a block embedded in another block's page passes false.
	 */
	public void InitBlock(boolean bFrame) {
		initBlockBase(bFrame);
	}

	private void initBlockBase(boolean bFrame) {
		if (m_handler == null) {
			m_handler = new Handler();
		}
		if (bFrame) {
			ResetFrame();
			if (m_titBar != null) {
				m_titBar.setVisibility(View.VISIBLE);
			}
			InitTitleBar();
			InitLogoImage();
			addRefreshButton();
			// InitTitleBar has just rebuilt the bar, so the title view is bound afresh each time.
			if (m_titBar != null) {
				View t = m_titBar.findViewById(R.id.title_text);
				if (t instanceof TextView) {
					m_TitleView = (TextView) t;
				}
			}
			ReSetTitle();
			if (isNeedSetMenuBar() && InitFrameMenuBar()) {
				m_MenuBar.clear();
				m_rlHome = null;
				m_rlMarket = null;
				m_rlOptional = null;
				m_rlInfo = null;
				m_rlJY = null;
				m_rlMore = null;
				SetMenuBar();
			}
			SetSubTitleBar();
			if (m_scrollview != null) {
				if (!m_scrollview.showHeadline() && m_strRollDefault != null && m_strRollDefault.length() > 0) {
					m_scrollview.setText(m_strRollDefault);
				}
				m_scrollview.setOnClickListener(new RollInfoClick(this));
			}
		}
		Size();
		setFocusable(true);
	}

	/**
	 * Builds the block's content. The base has none of its own.
	 */
	public void SetContentView() {
	}

	/**
	 * Sends the block's request, unless the block has marked its data as read (m_bSocketed:
	 * blocks set it in ReadData, and their GetDataType then returns 0).
	 */
	public void RequestData() {
		if (!m_bSocketed) {
			StartSocket();
		}
	}

	/**
	 * Called before the block leaves the screen: its requests stop and its search dialog closes
	 * (the pop-up menu's own entries close it).
	 */
	public void BeforeDelete() {
		StopSocket();
		StopOneSecond();
		m_thread5Second = null;
		if (m_SearchDialog != null) {
			if (m_SearchDialog.isShowing()) {
				m_SearchDialog.dismiss();
			}
			m_SearchDialog = null;
		}
	}

	/**
	 * Releases what the block holds. The back block stays: going back re-shows a block through
	 * OnDestroy and InitBlock, and it must still return where it came from.
	 */
	protected void Destroy() {
		StopSocket();
		m_thread5Second = null;
		m_ymEditBox = null;
		m_ymSearchBox = null;
		m_SearchDialog = null;
		m_NetworkDialog = null;
		if (m_handler != null) {
			m_handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * The block is closed for good.
	 */
	public void OnDestroy() {
		BeforeDelete();
		Destroy();
	}

	/**
	 * Resets the block's data before it is shown again.
	 */
	public void ReSetData() {
		m_bSocketed = false;
	}

	/**
	 * The block comes back in place of the given one (the same kind of block re-created).
	 * Returns whether its state was taken over.
	 */
	public boolean OnReSume(CBlock from) {
		if (from == null) {
			return false;
		}
		if (from != this) {
			m_blockBack = from.m_blockBack;
			m_goods = from.m_goods;
			m_selectedMenuItem = from.m_selectedMenuItem;
			if (from.m_strBlockTitle != null) {
				m_strBlockTitle = from.m_strBlockTitle;
			}
		}
		return true;
	}

	/**
	 * Opens the home screen, creating it on first use.
	 */
	public void OnHomePage() {
		StockFrameManager manager = StockFrameManager.instance;
		if (manager == null) {
			return;
		}
		StopSocket();
		hidePopWindow();
		CBlockMenu home = manager.homeMenu;
		if (home == null) {
			home = (CBlockMenu) SwitchBlock(R.layout.cstock_main, R.id.c_block);
			if (home == null) {
				return;
			}
			manager.homeMenu = home;
		}
		home.m_blockBack = null;
		home.m_bSocketed = false;
		AddBlock(home);
	}

	/**
	 * Live updates stop (the screen is left without closing the block).
	 */
	public void OnStopUpdate() {
		StopSocket();
	}

	/**
	 * Re-requests when the market has just opened.
	 */
	public void checkOpen() {
		if (m_handler != null) {
			m_handler.post(new MarketStateTask(this));
		}
	}

	/**
	 * Whether an upgrade check of this block reports "no update" too.
	 */
	public boolean isNeedShowUpgradeInfo() {
		return false;
	}

	// ---- socket protocol ---------------------------------------------------------------------

	/**
	 * Whether the block needs a session: a block that must log in sends the login request first
	 * while none exists.
	 */
	public boolean MustLogin() {
		return true;
	}

	/** The request type of the block's data request; 0 sends none. */
	public short GetDataType() {
		return 0;
	}

	/** 0 quote server, 1 and 2 login host, 3 payment gateway. */
	public short GetIOType() {
		return 0;
	}

	public short GetLoginDataType() {
		return Globals.colorUp;
	}

	public short GetLoginIoType() {
		return 1;
	}

	/** Registration request (3301) sent by blocks that need no session. */
	public short GetRegisterDataType() {
		return 3301;
	}

	public short GetRegisterIoType() {
		return 2;
	}

	public int GetDataLength() {
		return 0;
	}

	/**
	 * Size of the login body that WriteLogin writes.
	 */
	public int GetLoginLength() {
		return Globals.byteLength(loginName()) + Globals.byteLength(safe(Globals.userToken))
				+ Globals.byteLength(loginDevice()) + 2 + 2 + Globals.byteLength(safe(Globals.platformName));
	}

	/** i32 operation, i32 0. */
	public int GetRegisterLength() {
		return 8;
	}

	public void WriteData(DataOutputStream out) {
	}

	private static String safe(String s) {
		return s == null ? "" : s;
	}

	private static String loginName() {
		return safe(Globals.userName);
	}

	/** The device id of a guest (empty user name). */
	private static String loginDevice() {
		return safe(Globals.lastUser);
	}

	/**
	 * The login body: S user name ("" for a guest), S password, S device id, i16 client type,
	 * i16 product code, S platform.
	 */
	public void WriteLogin(DataOutputStream out) {
		try {
			Globals.writeString(out, loginName());
			Globals.writeString(out, safe(Globals.userToken));
			Globals.writeString(out, loginDevice());
			out.writeShort(Globals.clientType);
			out.writeShort(Globals.productCode);
			Globals.writeString(out, safe(Globals.platformName));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** i32 operation (207, registration), i32 0. */
	public void WriteRegister(DataOutputStream out) {
		try {
			out.writeInt(207);
			out.writeInt(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the block's reply; true keeps a repeating request going.
	 */
	public boolean ReadData(DataInputStream in, SocketRequestThread thread) {
		return false;
	}

	/**
	 * The reply is in: its thread ends and the block's data counts as read (m_bSocketed).
	 */
	protected void EndRead(SocketRequestThread thread) {
		if (thread != null) {
			thread.finished = true;
		}
		m_bSocketed = true;
	}

	/**
	 * Reads the login reply. A refusal carries a message, which is shown. On success the session
	 * (id, user status, user name, online days, login status) is stored and PostLoginTask is
	 * posted with the post-login tip.
	 */
	public void ReadLogin(DataInputStream in, SocketRequestThread thread) {
		if (thread != null) {
			thread.finished = true;
		}
		m_bDoLogin = false;
		m_bSocketed = false;
		try {
			byte result = in.readByte();
			if (result != 0) {
				String message = Globals.readString(in);
				Globals.isPortrait = false;
				Globals.loginStatus = 0;
				if (m_handler != null) {
					m_handler.post(new MessageTipRunner(this, message));
				}
				return;
			}
			int session = in.readInt();
			Globals.permissionFlags = session;
			Globals.sessionId = session;
			Globals.dataStatus = in.readShort();
			String name = Globals.readString(in);
			if (name.length() > 0) {
				Globals.userName = name;
			}
			m_nOnlineDays = in.readInt();
			Globals.loginStatus = in.readInt();
			String tip = Globals.readString(in);
			Globals.isPortrait = true;
			Globals.hasAuth = true;
			if (m_handler != null) {
				m_handler.post(new PostLoginTask(this, tip.length() > 0 ? 2 : 0, tip, (short) 0, null));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the registration reply: i32 status, S number1, S number2 (the SMS numbers).
	 */
	public void ReadRegisterData(DataInputStream in, SocketRequestThread thread) {
		if (thread != null) {
			thread.finished = true;
		}
		try {
			in.readInt();
			String first = Globals.readString(in);
			String second = Globals.readString(in);
			String number = first.length() > 0 ? first : second;
			if (number.length() > 0 && m_handler != null) {
				m_handler.post(new MessageTipRunner(this, "请编辑短信发送A到" + number + "进行注册。"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The login could not reach the server: the "server busy" alert with its retry and exit
	 * buttons.
	 */
	public void ConnectError() {
		m_bSocketed = false;
		if (CStock.instance != null) {
			CStock.instance.postAlert("温馨提示", "后台服务器忙，请稍后再登录。", "重新登录", "退出应用");
		}
	}

	/**
	 * No network: the progress closes and the network tip shows.
	 */
	public void DisConnected() {
		m_bSocketed = false;
		if (m_handler != null) {
			m_handler.post(new NetworkErrorRunner(this));
		}
	}

	/**
	 * Starts the block's request thread. A logged-in block sends its data request; otherwise (or
	 * when the block's request is the login itself) the login goes first. m_bSocketed is left to
	 * the block's ReadData: many blocks send no request (GetDataType 0) once it is set.
	 */
	public void StartSocket() {
		StopSocket();
		boolean loggedIn = Globals.isPortrait && !m_bDoLogin && GetDataType() != GetLoginDataType();
		SocketRequestThread thread = new SocketRequestThread(s_nSequence++, loggedIn, true);
		thread.block = this;
		if (m_bJustIO) {
			thread.retryDelay = 0;
		}
		m_threadSocket = thread;
		thread.start();
	}

	public void StopSocket() {
		SocketRequestThread thread = m_threadSocket;
		m_threadSocket = null;
		if (thread != null) {
			thread.finished = true;
			thread.block = null;
			thread.disconnect();
		}
	}

	/**
	 * Restarts the block's request from scratch.
	 */
	public void resetSocket() {
		StopSocket();
		m_bSocketed = false;
	}

	/**
	 * A request went out: the five-second timer starts.
	 */
	public void StartOneSecond() {
		m_nOneSecond = 0;
		Timer5SecondThread t = new Timer5SecondThread(this);
		m_thread5Second = t;
		t.start();
	}

	/**
	 * The request finished: the timer is cancelled.
	 */
	public void StopOneSecond() {
		m_thread5Second = null;
	}

	/**
	 * Five seconds passed with a request still out: the progress dialog is shown.
	 */
	public void On5Second() {
		if (m_handler != null && m_threadSocket != null && !m_threadSocket.finished) {
			m_handler.post(new ProgressShowRunnable(this));
		}
	}

	/** Shows the block's request progress on the UI thread. */
	private static final class ProgressShowRunnable implements Runnable {
		final CBlock block;

		ProgressShowRunnable(CBlock block) {
			this.block = block;
		}

		public final void run() {
			if (StockFrameManager.instance != null && StockFrameManager.instance.currentBlock == block) {
				block.showInfoProgressDialog(block);
			}
		}
	}

	// ---- static requests: roll info (2303), info (1503), ad image (3101) ----------------------

	public static int GetRollInfoLength() {
		return 9;
	}

	/** i32 last sequence, u8 lines, i32 online days. */
	public static void WriteRollInfoData(DataOutputStream out) {
		try {
			out.writeInt(s_nRollInfoSeq);
			out.writeByte(5);
			out.writeInt(m_nOnlineDays);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * i16 type, i8 flag; bit 0: i32 sequence, i16 n, n x (i64 id, i32 code, S title, S source,
	 * S short). The items are kept in m_vRollInfo (as InfoItem2 of title and source).
	 */
	public static void ReadRollInfoData(DataInputStream in, SocketRequestThread thread) {
		try {
			in.readShort();
			byte flag = in.readByte();
			if ((flag & 1) == 0) {
				return;
			}
			s_nRollInfoSeq = in.readInt();
			int n = in.readShort();
			Vector items = new Vector();
			for (int i = 0; i < n; i++) {
				in.readLong();
				in.readInt();
				String title = Globals.readString(in);
				String source = Globals.readString(in);
				String brief = Globals.readString(in);
				items.addElement(new String[] { title, source, brief });
			}
			if (n > 0) {
				m_vRollInfo.removeAllElements();
				for (int i = 0; i < items.size(); i++) {
					m_vRollInfo.addElement(items.elementAt(i));
				}
				m_nInfoStart = 0;
				m_nRollInfoId = 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static int GetInfoLength() {
		return 8;
	}

	/** i64 last info id. */
	public static void WriteInfoData(DataOutputStream out) {
		try {
			out.writeLong(s_lInfoId);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * i16 n, n x (i64 id, S title): the newest title is shown as a tip.
	 */
	public static void ReadInfoData(DataInputStream in, SocketRequestThread thread) {
		try {
			int n = in.readShort();
			String last = null;
			for (int i = 0; i < n; i++) {
				s_lInfoId = in.readLong();
				last = Globals.readString(in);
			}
			if (last != null && last.length() > 0 && StockFrameManager.instance != null) {
				CBlock current = StockFrameManager.instance.currentBlock;
				if (current != null && current.m_handler != null) {
					current.m_handler.post(new MessageTipRunner(current, last));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static int GetDownLoadImgLength() {
		return 4;
	}

	/** i32 date of the stored image. */
	public static void WriteDownLoadImgData(DataOutputStream out) {
		try {
			out.writeInt(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * i32 date, i32 length, then the image. Returns true once an image has been read.
	 */
	public static boolean ReadDownLoadImgData(DataInputStream in, SocketRequestThread thread) {
		try {
			in.readInt();
			int len = in.readInt();
			if (len <= 0) {
				return false;
			}
			byte[] data = new byte[len];
			in.readFully(data);
			m_rAdImg = android.graphics.BitmapFactory.decodeByteArray(data, 0, len);
			return m_rAdImg != null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	// ---- navigation --------------------------------------------------------------------------

	/**
	 * Opens the layout in the default frame and returns its block (id blockId), which returns to
	 * the current block. The caller configures it and shows it with AddBlock.
	 */
	public CBlock SwitchBlock(int layoutId, int blockId) {
		return SwitchBlock(R.layout.cstock_frame, layoutId, blockId);
	}

	/**
	 * Opens the layout in the given frame layout and returns its block.
	 */
	public CBlock SwitchBlock(int frameLayoutId, int layoutId, int blockId) {
		CBlock current = StockFrameManager.instance != null ? StockFrameManager.instance.currentBlock : null;
		CBlock block = (CBlock) StockFrameManager.createFrame(frameLayoutId, layoutId, blockId);
		if (block != null && block != current) {
			block.m_blockBack = current != null ? current : this;
		}
		return block;
	}

	/**
	 * Makes the block the current one.
	 */
	public void AddBlock(CBlock block) {
		if (block == null || StockFrameManager.instance == null) {
			return;
		}
		if (m_SearchDialog != null && m_SearchDialog.isShowing()) {
			m_SearchDialog.dismiss(); // a search's dialog closes once it opens a stock
		}
		StockFrameManager.instance.setCurrentBlock(block);
	}

	/**
	 * Opens the stock pages (cstock_goods_group), their pages built, returning to the given block
	 * (when given) and returns them; the caller sets their goods (and a page) and shows them with
	 * AddBlock.
	 */
	public CBlockPager OnGoodsPager(CBlock back) {
		CBlockPager pager = (CBlockPager) SwitchBlock(R.layout.cstock_goods_group, R.id.c_block);
		if (pager != null) {
			pager.InitBlock(false); // its pages, so the goods and a page can be set before AddBlock
		}
		if (pager != null && back != null) {
			pager.m_blockBack = back;
		}
		return pager;
	}

	/**
	 * Opens a list screen (cstock_dlist) that returns to this block and makes it current; the
	 * caller fills the list.
	 */
	public CBlockList createBlockList() {
		CBlockList list = (CBlockList) SwitchBlock(R.layout.cstock_dlist, R.id.c_block);
		if (list != null) {
			list.m_blockBack = this;
			AddBlock(list);
		}
		return list;
	}

	/** The business hall (掌厅) web page. */
	public void gotoHall() {
		gotoHall(this);
	}

	/** The palm hall (掌厅) page. */
	public void gotoHall(CBlock back) {
		openWebPage(R.layout.sywg_webview_page_for_zhangting, back, UrlConfig.shopPageUrl, UrlConfig.shopLabel);
	}

	/** The settings group. */
	public void gotoSystem() {
		CBlock block = SwitchBlock(R.layout.sw_cstock_system_group, R.id.c_block);
		if (block != null) {
			AddBlock(block);
		}
	}

	public void gotoInfo(CBlock back) {
		gotoInfo(back, 0);
	}

	/**
	 * The news screen, on the given tab.
	 */
	public void gotoInfo(CBlock back, int tab) {
		CBlockInfo info = (CBlockInfo) SwitchBlock(R.layout.cstock_info, R.id.c_block);
		if (info == null) {
			return;
		}
		if (back != null) {
			info.m_blockBack = back;
		}
		info.displayIndex = tab;
		AddBlock(info);
		info.setSelection(m_rlInfo);
	}

	/** The message centre: the real-time news list. */
	public void gotoXXZX(CBlock back) {
		CBlockInfoTitle title = (CBlockInfoTitle) SwitchBlock(R.layout.cstock_infotitle, R.id.c_block);
		if (title == null) {
			return;
		}
		if (back != null) {
			title.m_blockBack = back;
		}
		title.setBlockParams(title.m_blockBack, "消息中心", (short) 0);
		title.m_goods = new Goods(0, ""); // no stock: the plain menu bar
		AddBlock(title);
	}

	public void gotoFinancial() {
		gotoFinancial(this);
	}

	/** The wealth-management (理财) page. */
	public void gotoFinancial(CBlock back) {
		openWebPage(R.layout.sywg_webview_page, back != null ? back : this, UrlConfig.financeUrl, UrlConfig.financeName);
	}

	/**
	 * Opens a web page in the app.
	 */
	public void gotoWebViewForOther(CBlock back, String url, String title) {
		openWebPage(R.layout.sywg_webview_page_for_other, back, url, title);
	}

	/** Opens the web page block of layout on url, titled title. */
	private void openWebPage(int layout, CBlock back, String url, String title) {
		CBlockBaseWebPage page = (CBlockBaseWebPage) SwitchBlock(layout, R.id.c_block);
		if (page == null) {
			return;
		}
		if (back != null) {
			page.m_blockBack = back;
		}
		page.m_strBlockTitle = title;
		page.setUrl(url);
		AddBlock(page);
	}

	/**
	 * 新股打新: the new-share page.
	 */
	public void toNewGoodsInfo() {
		gotoWebViewForOther(this, UrlConfig.calendarUrl, "新股打新");
	}

	/** The watchlist grid. */
	public void gotoZXG() {
		CBlockGrid grid = (CBlockGrid) SwitchBlock(R.layout.cstock_grid, R.id.c_block);
		if (grid == null) {
			return;
		}
		grid.setBlockWithTitle(this, "我的自选", (short) 12, "", (short) 0, 0);
		AddBlock(grid);
	}

	/** Editing the watchlist. */
	public void gotoAddZXG() {
		CBlockAddZXG add = (CBlockAddZXG) SwitchBlock(R.layout.cstock_addzxg, R.id.c_block);
		if (add == null) {
			return;
		}
		add.m_blockBack = this;
		AddBlock(add);
	}

	/**
	 * The trading module.
	 */
	public void gotoTrade() {
		if (CStock.instance != null) {
			CStock.instance.entrustTrade((byte) 0, m_goods);
		}
	}

	public void OnTrade() {
		gotoTrade();
	}

	/**
	 * The page with the ads and the main buttons.
	 */
	public void goToForwardPage() {
		SWForwardPage page = (SWForwardPage) SwitchBlock(R.layout.cstock_frame_nomenuscroll, R.layout.sywg_forward_page,
				R.id.c_block);
		if (page == null) {
			return;
		}
		page.m_blockBack = null;
		AddBlock(page);
	}

	// ---- title and menu bars -----------------------------------------------------------------

	/**
	 * Fills the title bar; the default title layout with the block's title.
	 */
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.cstock_title);
			setTitleBarBg(m_titBar);
			setTitleMsgCount(m_titBar);
			View search = m_titBar.findViewById(R.id.title_cxgp);
			if (search != null) {
				search.setOnClickListener(new BlockSearchClick(this));
			}
			shareButton = m_titBar.findViewById(R.id.title_share);
			if (shareButton != null) {
				shareButton.setOnClickListener(new ShareClickListener(this));
			}
			View msg = m_titBar.findViewById(R.id.title_msg);
			if (msg != null) {
				msg.setOnClickListener(new XxzxClick(this));
			}
		}
	}

	/**
	 * Binds the left button of the title bar: "返回" to the previous block.
	 */
	protected void InitLogoImage() {
		m_logoImg = null;
		if (m_titBar == null || m_titBar.getChildCount() == 0) {
			return;
		}
		View first = m_titBar.getChildAt(0);
		View logo = first;
		if (first instanceof ViewGroup && ((ViewGroup) first).getChildCount() > 0) {
			logo = ((ViewGroup) first).getChildAt(0);
		}
		if (logo instanceof TextView) {
			m_logoImg = (TextView) logo;
			if (m_blockBack != null) {
				m_logoImg.setText("返回");
				m_logoImg.setTextColor(Globals.colorWhite);
				m_logoImg.setBackgroundResource(R.drawable.estock_btn_back);
			}
			m_logoImg.setOnClickListener(new LogoClickListener(this));
		}
	}

	/**
	 * A click on the title bar's left button: back to the previous block.
	 */
	protected void onLogoClick() {
		StopSocket();
		if (StockFrameManager.instance != null && StockFrameManager.instance.goBack() && CStock.instance != null) {
			CStock.instance.confirmExit();
		}
	}

	/** A block that needs refreshing gets a "刷新" button at the right of its title bar. */
	private void addRefreshButton() {
		View content = m_titBar != null && isNeedFresh() ? m_titBar.findViewById(R.id.title_content) : null;
		if (content instanceof ViewGroup) {
			TextView refresh = createOneSubTitle("刷新", 6, 6);
			refresh.setOnClickListener(new RefreshClickListener(this));
			((ViewGroup) content).addView(refresh);
		}
	}

	public void setTitleBarBg(CTitleBar bar) {
		if (bar != null) {
			bar.setBackgroundResource(R.drawable.titlebar_background);
		}
	}

	/**
	 * Shows the unread-message count on the title bar's message button (its badge), when the
	 * title has one; no messages hide the badge.
	 */
	public void setTitleMsgCount(CTitleBar bar) {
		if (bar == null) {
			return;
		}
		View v = bar.findViewById(R.id.title_msgcount);
		if (v instanceof TextView) {
			if (CStock.msgCount > 0) {
				((TextView) v).setText(String.valueOf(CStock.msgCount));
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Writes the block's title into the title bar.
	 */
	public void ReSetTitle() {
		showTitle();
	}

	/** Shows m_strBlockTitle in the title bar (not overridden: subclasses' ReSetTitle call SetTitleView). */
	private void showTitle() {
		if (m_TitleView != null && m_strBlockTitle != null && m_strBlockTitle.length() > 0) {
			m_TitleView.setText(m_strBlockTitle);
		}
	}

	/**
	 * The title for the given goods: a block without goods of its own (CBlockGoods has them) keeps
	 * its title, as the goods may be another block's (a stock page's chart calls this on the
	 * current block, which is still the list while the page opens).
	 */
	public void ReSetTitle(Goods goods) {
		ReSetTitle();
	}

	/** Shows the title in the title bar (subclasses' ReSetTitle call this; it must not call back). */
	public void SetTitleView(String title) {
		m_strBlockTitle = title;
		if (m_TitleView != null && title != null && title.length() > 0) {
			m_TitleView.setText(title);
		}
	}

	public void SetBlockTitle(String title) {
		m_strBlockTitle = title;
		showTitle();
	}

	/**
	 * Fills the menu bar: home, market lists, watchlist, news, trade and menu.
	 */
	protected boolean SetMenuBar() {
		if (m_MenuBar == null) {
			return false;
		}
		if (m_rlHome == null) {
			m_rlHome = addRelativeBar(R.drawable.menubar_home, "首页");
			m_rlHome.setOnClickListener(new BlockHomeClickListener(this));
		}
		if (m_rlMarket == null) {
			m_rlMarket = addRelativeBar(R.drawable.menubar_xfxby, "行情");
			m_rlMarket.setOnClickListener(new PrimaryListClickListener(this));
		}
		if (m_rlOptional == null) {
			m_rlOptional = addRelativeBar(R.drawable.menubar_analyse, "自选");
			m_rlOptional.setOnClickListener(new OpenGridClickListener(this));
		}
		if (m_rlInfo == null) {
			m_rlInfo = addRelativeBar(R.drawable.menubar_xinxi, "资讯");
			m_rlInfo.setOnClickListener(new XxzxClick(this));
		}
		if (m_rlJY == null) {
			m_rlJY = addRelativeBar(R.drawable.menubar_xzjby, "交易");
			m_rlJY.setOnClickListener(new BlockBackClickListener(this));
		}
		if (m_rlMore == null) {
			m_rlMore = addRelativeBar(R.drawable.menubar_more, "系统");
			m_rlMore.setOnClickListener(new SystemClick(this));
		}
		return true;
	}

	/**
	 * Whether InitBlock fills the menu bar.
	 */
	protected boolean isNeedSetMenuBar() {
		return true;
	}

	/**
	 * Selects the market item of the menu bar.
	 */
	public void SetQutoMenuBar() {
		if (m_MenuBar != null && m_rlMarket != null) {
			m_MenuBar.selectItem(m_rlMarket);
		}
	}

	/**
	 * Shows the menu bar item of the given position selected.
	 */
	public void ReSetMenuBar(int item) {
		if (m_MenuBar != null && item >= 0) {
			m_MenuBar.setSelectedIndex(item);
		}
	}

	/**
	 * Adds an item (icon over text) to the menu bar and returns it.
	 */
	public RelativeLayout addRelativeBar(int iconId, String text) {
		RelativeLayout item = new RelativeLayout(getContext());
		LinearLayout inner = new LinearLayout(getContext());
		inner.setOrientation(LinearLayout.VERTICAL);
		inner.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(getContext());
		icon.setImageResource(iconId);
		inner.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView label = new TextView(getContext());
		label.setText(text);
		label.setTextColor(Globals.colorWhite);
		label.setTextSize(12);
		label.setGravity(Gravity.CENTER);
		inner.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		item.addView(inner, lp);
		item.setClickable(true);
		if (m_MenuBar != null) {
			m_MenuBar.addItem(item);
		}
		return item;
	}

	/**
	 * Shows the given menu bar item selected.
	 */
	public void setSelection(View item) {
		if (m_MenuBar != null && item != null) {
			m_MenuBar.selectItem(item);
		}
	}

	/**
	 * Fills the sub-title bar; the base has none.
	 */
	protected boolean SetSubTitleBar() {
		return false;
	}

	// ---- dialogs and toasts ------------------------------------------------------------------

	public AlertDialog ShowAlert(String message, String button) {
		AlertDialog alert = ShowAlert("温馨提示", message, button);
		alert.setOnDismissListener(new SearchDismissListener(this));
		return alert;
	}

	public AlertDialog ShowAlert(String title, String message, String button) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(button, new DismissDialogClick(this));
		AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}

	/**
	 * An alert whose button also goes back when leave is set.
	 */
	public AlertDialog ShowAlert(String title, String message, String button, boolean leave) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(button, new DismissDialogWithLoginClick(this, leave));
		AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}

	/**
	 * A two-button alert: a button "退出..." ends the process, "重新登录" starts the block's
	 * request (the login) again, any other closes the alert.
	 */
	public AlertDialog ShowAlert(String title, String message, String button1, String button2) {
		AlertDialog alert = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
				.setCancelable(false).setPositiveButton(button1, alertButton(button1))
				.setNegativeButton(button2, alertButton(button2)).create();
		alert.show();
		return alert;
	}

	private DialogInterface.OnClickListener alertButton(String label) {
		if (label.startsWith("退出")) {
			return new ExitProcessDialogListener(this);
		}
		return label.equals("重新登录") ? new StartSocketDialogListener(this) : new CancelDialogListener(this);
	}

	/**
	 * The tips of an operation: 1 registration needed (SMS register or cancel), 2 a plain message,
	 * 101 out of test (a paid part: the memo page), 102 an upgrade (download or later), others a
	 * message. Returns whether a tip was shown.
	 */
	public boolean OperationTip(CBlock back, int type, String message, short code, String detail) {
		if (message == null || message.length() == 0) {
			return false;
		}
		if (m_progress != null) {
			m_progress.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("温馨提示").setMessage(message).setCancelable(false);
		switch (type) {
		case 1:
			builder.setPositiveButton("注册", new RegisterSmsClick(this, detail == null ? "" : detail));
			builder.setNegativeButton(m_strCancel, new DismissDialogClick(this));
			break;
		case 101:
			m_bOutofTest = true;
			if (detail != null && detail.length() > 0) {
				builder.setPositiveButton("拨打", new CallPhoneClick(this, detail));
				builder.setNegativeButton(m_strCancel, new DismissDialogClick(this));
			} else {
				builder.setPositiveButton(m_strOK, new DismissDialogClick(this));
			}
			break;
		case 102:
			builder.setPositiveButton("升级", new UpgradeClick(this));
			if (!Globals.offlineMode) {
				builder.setNegativeButton("以后再说", new DismissDialogClick(this));
			}
			break;
		default:
			builder.setPositiveButton(m_strOK, new DismissDialogClick(this));
			break;
		}
		AlertDialog alert = builder.create();
		alert.show();
		return true;
	}

	/** Starts the download of the new version. */
	private static final class UpgradeClick implements DialogInterface.OnClickListener {
		final CBlock block;

		UpgradeClick(CBlock block) {
			this.block = block;
		}

		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if (block.getActivity() != null) {
				block.getActivity().downloadApk(Globals.apkUrl);
			}
		}
	}

	/**
	 * A short toast.
	 */
	public void showToast(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public void showToastLoginSuccess() {
		if (m_handler != null) {
			m_handler.post(new LoginSuccessToastRunner(this));
		}
	}

	/**
	 * Creates the block's progress dialog.
	 */
	protected void InitProgressDialog() {
		if (m_progress == null && getActivity() != null) {
			m_progress = new ProgressDialog(getActivity());
			m_progress.setCancelable(true);
			m_progress.setOnCancelListener(new BlockCancelListener(this));
		}
	}

	/**
	 * Shows the request progress of the given block.
	 */
	public void showInfoProgressDialog(CBlock block) {
		if (block == null) {
			block = this;
		}
		if (m_progress == null) {
			block.InitProgressDialog();
		}
		if (m_progress != null) {
			m_progress.setMessage(block.m_strRequestInfo);
			try {
				m_progress.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			delayedClose(m_progress);
		}
	}

	/**
	 * Closes the dialog after 10 seconds in any case.
	 */
	public void delayedClose(ProgressDialog dialog) {
		delayedClose(dialog, 10000L);
	}

	public void delayedClose(ProgressDialog dialog, long delay) {
		if (dialog != null && m_handler != null) {
			m_handler.postDelayed(new ProgressCloser(dialog), delay);
		}
	}

	/** Closes one dialog. */
	private static final class ProgressCloser implements Runnable {
		final ProgressDialog dialog;

		ProgressCloser(ProgressDialog dialog) {
			this.dialog = dialog;
		}

		public final void run() {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Closes the progress dialog.
	 */
	public void dialogDismiss() {
		if (m_handler != null) {
			m_handler.post(new BlockDismissTask(this));
		}
	}

	/**
	 * Called when the progress of a request closes.
	 */
	public void OnDismissProgress() {
		if (m_handler != null) {
			m_handler.post(new ProgressDismissTask(this, this));
		}
	}

	// ---- hooks -------------------------------------------------------------------------------

	protected void InitData() {
	}

	/**
	 * The items of the pop-up menu: 掌厅, 自选股, 主力数据, 导航页, 系统.
	 */
	protected void InitPopMenu(int type) {
		// a page inside the block shown (the stock page's charts) shows that block's menu (设置指标...)
		if (StockFrameManager.currentBlock != null && StockFrameManager.currentBlock != this) {
			StockFrameManager.currentBlock.InitPopMenu(type);
			return;
		}
		m_menuGridViewItem.clear();
		addPopMenuItem("掌厅", R.drawable.sywg_more_zhangting, new HallClick(this));
		addPopMenuItem("自选股", R.drawable.sywg_more_zixuan, new ZxgClick(this));
		addPopMenuItem(UrlConfig.mainForceLabel, R.drawable.zlzj, new WebViewClick(this));
		addPopMenuItem("导航页", R.drawable.ng_home, new ForwardClick(this));
		addPopMenuItem("系统", R.drawable.sywg_more_shezhi, new SystemClick(this));
	}

	private void addPopMenuItem(String name, int icon, View.OnClickListener listener) {
		java.util.HashMap map = new java.util.HashMap();
		map.put("item_name", name);
		map.put("item_id", icon);
		map.put("item_listener", listener);
		m_menuGridViewItem.add(map);
	}

	/**
	 * Shows or hides the pop-up menu (a grid of the InitPopMenu items above the menu bar).
	 */
	public void ShowPopMenu() {
		if (m_popupWindow != null && m_popupWindow.isShowing()) {
			m_popupWindow.dismiss();
			return;
		}
		if (m_popupWindow == null) {
			m_popupWindow = new PopupWindow(getContext());
		}
		if (m_menuGridView == null) {
			m_menuGridView = new GridView(getContext());
		}
		Globals.refreshSec = 5;
		m_menuGridView.setNumColumns(Globals.refreshSec);
		InitPopMenu(0);
		m_menuGridView.setAdapter(new PopMenuAdapter(this, getContext(), m_menuGridViewItem));
		m_popupWindow.setContentView(m_menuGridView);
		m_popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popmenu));
		m_popupWindow.setOutsideTouchable(true);
		m_popupWindow.setFocusable(true);
		m_popupWindow.setWidth(getWidth() > 0 ? getWidth() : LinearLayout.LayoutParams.FILL_PARENT);
		m_popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		m_popupWindow.setOnDismissListener(new PopupDismissListener(this));
		m_popupWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, 0,
				m_MenuBar != null ? m_MenuBar.getHeight() : 0);
	}

	public void hidePopWindow() {
		if (m_popupWindow != null && m_popupWindow.isShowing()) {
			m_popupWindow.dismiss();
		}
	}

	/** Finds the frame's menu bar (callers fill it with SetMenuBar). */
	protected void InitMenuBar() {
		InitFrameMenuBar();
	}

	/** Binds the menu bar of the block's frame; false when the frame has none. */
	private boolean InitFrameMenuBar() {
		View v = m_frame != null ? m_frame.findViewById(R.id.c_menubar) : null;
		m_MenuBar = v instanceof CMenuBar ? (CMenuBar) v : null;
		return m_MenuBar != null;
	}

	/** The menu bar item the block belongs to, or -1. */
	public int GetMenuItem() {
		return m_selectedMenuItem;
	}

	protected void OnDraw(Canvas canvas) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		OnDraw(canvas);
	}

	protected boolean OnMouseDown(float x, float y) {
		return false;
	}

	protected boolean OnMouseUp(float x, float y) {
		return false;
	}

	public void OnActionUP() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handled = OnMouseDown(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			handled = OnMouseUp(event.getX(), event.getY());
			OnActionUP();
			break;
		default:
			break;
		}
		return handled || super.onTouchEvent(event);
	}

	/**
	 * A key the block did not handle otherwise.
	 */
	protected void OnKeyDown(int keyCode) {
	}

	public void keyPressed(int keyCode) {
		OnKeyDown(keyCode);
	}

	/**
	 * BACK goes back block by block and asks to exit on the home screen; other keys go to OnKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ggSearchTextTemp = "";
			if (m_SearchDialog != null && m_SearchDialog.isShowing()) {
				m_SearchDialog.dismiss();
				m_SearchDialog = null;
				return true;
			}
			if (m_popupWindow != null && m_popupWindow.isShowing()) {
				m_popupWindow.dismiss();
				return true;
			}
			StopSocket();
			if (StockFrameManager.instance == null || StockFrameManager.instance.goBack()) {
				if (CStock.instance != null) {
					CStock.instance.confirmExit();
				}
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// a goods block with menu items has shown or hidden its menu in CBlockGoods.onKeyDown
			if (!(this instanceof CBlockGoods) || m_popupWindow == null || m_menuGridViewItem.isEmpty()) {
				ShowPopMenu();
			}
			return true;
		}
		OnKeyDown(keyCode);
		return super.onKeyDown(keyCode, event);
	}

	public void SetGoods(Goods goods) {
		if (m_bCanSetGoods) {
			m_goods = goods;
		}
	}

	public void SetGoods(int goodsId) {
		SetGoods(new Goods(goodsId, ""));
	}

	public boolean needResume() {
		return true;
	}

	public void needResumeStateReset() {
	}

	protected boolean isNeedFresh() {
		return false;
	}

	/**
	 * The refresh button: the block requests again.
	 */
	public void doRefreshData() {
		StopSocket();
		m_bSocketed = false;
		RequestData();
	}

	/** The block's cache key. */
	public String getKey() {
		return getClass().getName() + ":" + (m_goods != null ? m_goods.id : 0);
	}

	/**
	 * Whether the account may see the transfer (level-2) data: a logged-in session whose bit 0x04
	 * is clear (Globals.isNotRestricted).
	 */
	public boolean isTransferPermission() {
		return Globals.isPortrait && Globals.isNotRestricted();
	}

	/**
	 * Whether any network is connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The server speed test finished.
	 */
	public void afterDSTest() {
	}

	/**
	 * Whether unsaved watchlist changes hold the action back (the runnable runs once they are
	 * settled).
	 */
	protected boolean checkSaveZXGOperation(Runnable next) {
		return false;
	}

	// ---- session -----------------------------------------------------------------------------

	/**
	 * Logs in with the user name and password in Globals.
	 */
	public void doLogin() {
		Globals.isPortrait = false;
		Globals.permissionFlags = 0;
		m_bDoLogin = true;
		m_bSocketed = false;
		InitProgressDialog();
		if (m_progress != null) {
			m_progress.setMessage("正在登录...");
			m_progress.show();
			delayedClose(m_progress, 20000L);
		}
		StartSocket();
	}

	/**
	 * After a login: the register, login and start pages move on (to the forward page on a
	 * custom server, else back or home); other blocks request again.
	 */
	public void AfterLogin() {
		StockFrameManager manager = StockFrameManager.instance;
		CBlock current = manager != null ? manager.currentBlock : this;
		if (current instanceof com.alnozo.ui.SWRegisterPage
				|| (current instanceof CBlockWelcome && Globals.dataStatus > 0)) {
			if (Globals.useCustomServer) {
				current.goToForwardPage();
			} else {
				current.OnHomePage();
			}
		} else if (current instanceof CBlockLogin) {
			if (manager != null) {
				manager.goBackAndRefresh();
			}
		} else if (current != null && !(current instanceof CBlockWelcome)) {
			current.m_bSocketed = false;
			current.RequestData();
		}
	}

	/**
	 * Drops the data that belonged to the previous session.
	 */
	public void resetData() {
		m_bOutofTest = false;
		m_strOutofTest = "";
	}

	public boolean isFromWidget() {
		return m_bFromWidget || (CStock.instance != null && CStock.instance.fromWidget);
	}

	public void reSetFromWidget() {
		m_bFromWidget = false;
		if (CStock.instance != null) {
			CStock.instance.fromWidget = false;
		}
	}

	/** Whether the login ends with its tip and toast. */
	public boolean isNeadOperationTip() {
		return true;
	}

	/** Whether a login notice pop-up stands in for the toast. */
	public boolean isNeedShowLoginNoticePopwin() {
		return false;
	}

	public void dismissFeaturesPopwin() {
		hidePopWindow();
	}

	public boolean checkLogined() {
		return Globals.isPortrait;
	}

	public boolean isHaveBaseLevel1Permission() {
		return Globals.isPortrait;
	}

	/** A registered user whose paid period is over. */
	public boolean isRegistedOverDateUser() {
		return Globals.dataStatus > 0 && m_bOutofTest;
	}

	/** Starts the count of price-alert messages. */
	public void startRequestAlertMessageCount() {
		if (getContext() != null && Globals.dataStatus > 0) {
			try {
				com.alnozo.service.SWAlertMessageGetor.start(getContext(), Globals.userName, 60);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Starts the message poll. */
	public void startRequestMessageCount() {
		if (CStock.instance != null) {
			CStock.instance.bindMessageService();
		}
	}

	/** Tells the app widget that the session changed. */
	public void setWidgetBroadCast() {
		Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
		intent.setPackage(getContext().getPackageName());
		getContext().sendBroadcast(intent);
	}

	/**
	 * Whether the time (HHMMSS) is within trading hours.
	 */
	public boolean isOpenMarket(int time) {
		return (time >= 91500 && time <= 113000) || (time >= 130000 && time <= 150000);
	}

	/**
	 * Whether the time (HHMMSS) is after the close or before the open.
	 */
	public boolean isCloseMarket(int time) {
		return time > 150000 || time < 91500;
	}

	// ---- input -------------------------------------------------------------------------------

	/**
	 * The field takes no system keyboard.
	 */
	public void setNoSoftKeyBoard(EditText edit) {
		if (edit != null) {
			edit.setInputType(InputType.TYPE_NULL);
		}
	}

	/**
	 * The field opens the in-app keyboard of the given type when touched.
	 */
	public void setKeyBoradTo(EditText edit, int type) {
		if (edit == null) {
			return;
		}
		setNoSoftKeyBoard(edit);
		edit.setOnTouchListener(new EditTouchListener(this, edit, type));
	}

	/**
	 * Opens the in-app keyboard for the field in m_keyBoardContent.
	 */
	public void showKeyBoard(EditText edit, int type) {
		if (edit == null || m_keyBoardContent == null) {
			return;
		}
		hideSystemKeyboard(edit);
		m_keyBoardContent.removeAllViewsInLayout();
		m_ymEditBox = ymEditBox.create(getContext(), type, false);
		if (m_ymEditBox != null) {
			m_ymEditBox.bindEditText(edit);
			m_ymEditBox.setOnKeyListener(new YmKeyListener2(this));
			m_ymEditBox.setOnHideListener(new ClearKeyboardClick(this));
			m_ymEditBox.setOnDoneListener(new ResetPressClick(this));
			m_keyBoardContent.addView(m_ymEditBox);
		}
		m_keyBoardContent.requestLayout();
	}

	private void hideSystemKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Closes the in-app keyboard.
	 */
	protected void HideYmEditInput() {
		if (m_keyBoardContent != null) {
			m_keyBoardContent.removeAllViewsInLayout();
			m_keyBoardContent.requestLayout();
		}
		m_ymEditBox = null;
	}

	/**
	 * The in-app keyboard for a field: opened for the given type.
	 */
	public void OnYmEditInputMethod(EditText edit, int type, int maxLength) {
		showKeyBoard(edit, type);
	}

	public void OnYmEditInputMethod(EditText edit, int type) {
		OnYmEditInputMethod(edit, type, 0);
	}

	/**
	 * A key of the in-app keyboard: ENTER closes it.
	 */
	public void OnYmEditBoxKeyEvent(ymEditBox box, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			HideYmEditInput();
		}
	}

	/**
	 * A key in the search box (which consumes every key): ENTER searches with the text typed, BACK
	 * is replayed on the block.
	 */
	public void OnSearchKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			m_handler.post(new KeyDownRunner(this, keyCode, event));
		}
		if (keyCode == KeyEvent.KEYCODE_ENTER && ggSearchTextTemp != null && ggSearchTextTemp.length() > 0) {
			OnInput(ggSearchTextTemp);
		}
	}

	// ---- views -------------------------------------------------------------------------------

	/**
	 * Finds a view in the block, else in its frame, else in the activity.
	 */
	public View getViewById(int id) {
		View v = findViewById(id);
		if (v == null && m_frame != null) {
			v = m_frame.findViewById(id);
		}
		if (v == null && getActivity() != null) {
			v = getActivity().findViewById(id);
		}
		return v;
	}

	/**
	 * Draws a line from (x1, y1) to (x2, y2).
	 */
	public void DrawPath(Canvas canvas, float x1, float y1, float x2, float y2) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		Paint.Style style = m_paint.getStyle();
		m_paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, m_paint);
		m_paint.setStyle(style);
	}

	/**
	 * Draws a line in the given colour.
	 */
	public void DrawPath(Canvas canvas, float x1, float y1, float x2, float y2, int color) {
		int old = m_paint.getColor();
		m_paint.setColor(color);
		DrawPath(canvas, x1, y1, x2, y2);
		m_paint.setColor(old);
	}

	/**
	 * Sets the text size of the block's paint.
	 */
	public void setTextSize(float size) {
		setTextSize(m_paint, size);
	}

	/**
	 * Sets the paint's text size, given in scaled points of the screen.
	 */
	public void setTextSize(Paint paint, float size) {
		if (paint != null) {
			paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
					getResources().getDisplayMetrics()));
		}
	}

	/**
	 * Calls a phone number (the dialer opens with it).
	 */
	public void CallPhoneNum(String number) {
		if (number == null || number.length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		try {
			getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers by SMS: asks, then opens the message composer with "A" to the number.
	 */
	public void registerBySMS(String number) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("温馨提示").setMessage("编辑短信发送A到" + number + "即可注册。")
				.setPositiveButton(m_strOK, new SmsSendClick(this, number, "A"))
				.setNegativeButton(m_strCancel, new DismissDialogClick(this));
		builder.create().show();
	}

	/**
	 * The version name of the app's package.
	 */
	public String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The Android version.
	 */
	public String getSystemVersionName(Context context) {
		return android.os.Build.VERSION.RELEASE;
	}

	// ---- lists, sub-titles and text --------------------------------------------------------

	/**
	 * A sub-title tab: the text in the given size and colour, padded, in the given style
	 * attribute (0 for none).
	 */
	public TextView createOneSubTitle(String text, float size, int color, int left, int top, int right, int bottom,
			int styleAttr) {
		TextView tv = styleAttr != 0 ? new TextView(getContext(), null, styleAttr) : new TextView(getContext());
		tv.setText(text);
		tv.setTextSize(size);
		tv.setTextColor(color);
		tv.setPadding(left, top, right, bottom);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine();
		tv.setClickable(true);
		return tv;
	}

	/**
	 * A sub-title tab in the given colour, padded, in the default text size.
	 */
	public TextView createOneSubTitle(String text, int color, int left, int top, int right, int bottom,
			int styleAttr) {
		return createOneSubTitle(text, Globals.fontSize, color, left, top, right, bottom, styleAttr);
	}

	public TextView createOneSubTitle(String text, float size, int padH, int padV, int styleAttr) {
		return createOneSubTitle(text, size, Globals.colorWhite, padH, padV, padH, padV, styleAttr);
	}

	public TextView createOneSubTitle(String text, int padH, int padV) {
		return createOneSubTitle(text, Globals.fontSize, Globals.colorWhite, padH, padV, padH, padV, 0);
	}

	public TextView createOneSubTitle(String text, int styleAttr) {
		return createOneSubTitle(text, Globals.fontSize, Globals.colorWhite, 3, 3, 3, 3, styleAttr);
	}

	public TextView createOneSubTitle(String text) {
		return createOneSubTitle(text, 0);
	}

	/**
	 * A plain list filling the block's width.
	 */
	public ListView createOneListView() {
		ListView list = new ListView(getContext());
		list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setBackgroundColor(Color.TRANSPARENT);
		list.setFocusable(true);
		return list;
	}

	/**
	 * A list that refreshes when pulled down.
	 */
	public PullToRefreshListView createRefreshListView() {
		PullToRefreshListView list = new PullToRefreshListView(getContext());
		list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		list.setCacheColorHint(Color.TRANSPARENT);
		return list;
	}

	/**
	 * A pull-to-refresh list (footer style).
	 */
	public PullToRefreshListView2 createRefreshListView2() {
		PullToRefreshListView2 list = new PullToRefreshListView2(getContext());
		list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return list;
	}

	/**
	 * A list whose rows can be moved.
	 */
	public ymListView createOneymListView() {
		ymListView list = new ymListView(getContext());
		list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		list.setCacheColorHint(Color.TRANSPARENT);
		return list;
	}

	/**
	 * The old rows followed by the new ones (the next page of a list).
	 */
	public Vector updateVector(Vector oldItems, Vector newItems) {
		Vector result = new Vector();
		if (oldItems != null) {
			result.addAll(oldItems);
		}
		if (newItems != null) {
			result.addAll(newItems);
		}
		return result;
	}

	/**
	 * Pads the names (with "") and ids (with -1) to a whole number of rows of the given columns.
	 * Returns { names, ids }.
	 */
	public Object[] addSpace(String[] names, short[] ids, int columns) {
		if (names == null || ids == null || columns <= 0) {
			return null;
		}
		int n = names.length;
		int total = n % columns == 0 ? n : (n / columns + 1) * columns;
		String[] newNames = new String[total];
		short[] newIds = new short[total];
		for (int i = 0; i < total; i++) {
			newNames[i] = i < n ? names[i] : "";
			newIds[i] = i < ids.length && i < n ? ids[i] : -1;
		}
		return new Object[] { newNames, newIds };
	}

	/**
	 * Breaks the text into lines that fit the block's width and adds them to lines.
	 */
	public void CreateTipArray(String text, Vector lines) {
		int width = getWidth() > 0 ? getWidth() : m_nScreenWidth;
		CreateTipArray(text, lines, width - 4);
	}

	/**
	 * Breaks the text into lines no wider than width (line breaks in the text start new lines)
	 * and adds them to lines.
	 */
	public void CreateTipArray(String text, Vector lines, int width) {
		if (text == null || lines == null) {
			return;
		}
		String[] parts = text.split("\\r?\\n");
		for (int p = 0; p < parts.length; p++) {
			String rest = parts[p];
			if (rest.length() == 0) {
				lines.addElement("");
				continue;
			}
			while (rest.length() > 0) {
				int count = width > 0 ? m_paint.breakText(rest, true, width, null) : rest.length();
				if (count <= 0) {
					count = 1;
				}
				lines.addElement(rest.substring(0, count));
				rest = rest.substring(count);
			}
		}
	}

	// ---- cache -------------------------------------------------------------------------------

	/** The cache this block keeps its replies in. */
	protected Cache m_cache = null;
	/** The name of the block's cache part, put in front of its keys. */
	protected String m_strCacheName = "";

	public void setCache(Cache cache) {
		m_cache = cache;
	}

	/**
	 * The shared cache, the block's entries under the given name.
	 */
	public void setCache(String name) {
		m_strCacheName = name == null ? "" : name;
		m_cache = CacheManager.getInstance();
	}

	public Cache getCache() {
		return m_cache;
	}

	// ---- search ------------------------------------------------------------------------------

	/**
	 * The stock search: a dialog with the code field and the in-app keyboard; the code is handed
	 * to the current block's OnInput.
	 */
	public void ShowSearchDialog() {
		if (m_SearchDialog != null && m_SearchDialog.isShowing()) {
			return;
		}
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText input = new EditText(getContext());
		input.setId(R.id.addorder_inputedt);
		input.setSingleLine();
		input.setHint("输入代码或拼音首字母");
		if (ggSearchTextTemp != null && ggSearchTextTemp.length() > 0) {
			input.setText(ggSearchTextTemp);
		}
		setNoSoftKeyBoard(input);
		input.setOnKeyListener(new SearchKeyListener(this));
		layout.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(getContext());
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		TextView search = new TextView(getContext());
		search.setText("搜索");
		search.setGravity(Gravity.CENTER);
		search.setPadding(8, 8, 8, 8);
		search.setOnClickListener(new SearchClick(this, input));
		LinearLayout close = new LinearLayout(getContext());
		TextView closeText = new TextView(getContext());
		closeText.setId(R.id.edt_close_Text);
		closeText.setText("收起");
		closeText.setGravity(Gravity.CENTER);
		closeText.setPadding(8, 8, 8, 8);
		close.addView(closeText);
		close.setOnClickListener(new SearchClick(this, input));
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		half.weight = 1;
		buttons.addView(search, half);
		buttons.addView(close, new LinearLayout.LayoutParams(half));
		layout.addView(buttons);

		m_ymSearchBox = ymEditBox.create(getContext(), m_ymSearchBoxType, true);
		if (m_ymSearchBox != null) {
			m_ymSearchBox.bindEditText(input);
			input.addTextChangedListener(new SearchTextWatcher(this, m_ymSearchBox));
			m_ymSearchBox.setOnKeyListener(new YmKeyListener(this));
			layout.addView(m_ymSearchBox);
		}
		m_SearchDialog = new AlertDialog.Builder(getContext()).setView(layout).create();
		m_SearchDialog.setOnDismissListener(new SearchDialogDismissListener(this));
		m_SearchDialog.show();
	}

	/**
	 * Searches for the code typed: the matching stocks are listed, a single match opens its pages.
	 */
	protected void OnInput(String text) {
		if (text == null || text.length() == 0) {
			return;
		}
		CBlockSearch search = new CBlockSearch(getContext());
		search.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		search.setOrientation(LinearLayout.VERTICAL);
		search.setupSearch(this);
		String key = Globals.isDigits(text) ? text : text.toUpperCase();
		search.keywordBytes = key.getBytes();
		AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("搜索").setView(search)
				.setNegativeButton(m_strCancel, new DismissDialogClick(this)).create();
		search.m_SearchDialog = dialog;
		search.mSearchNoticeshowing = true; // no match: the dialog's own header tells it
		dialog.show();
		search.m_bSocketed = false;
		search.RequestData();
	}

	/**
	 * Opens the stock pages of the block's goods in full screen (the pager is already shown).
	 */
	public void setFSHomePage(CBlockPager pager) {
		if (pager != null) {
			StockFrameManager.s_nDefaultLayout = R.layout.cstock_goods_group;
			pager.m_bSocketed = false;
		}
	}

	/**
	 * Back to portrait after a landscape page.
	 */
	public void orientationStateResetToPort() {
		CStock a = getActivity();
		if (a != null) {
			a.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Shares the app: the system share sheet with a short text.
	 */
	public void toSharePage() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "推荐一款手机炒股软件。");
		try {
			getContext().startActivity(Intent.createChooser(intent, "分享"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---- text pages (StringRequest callbacks, bound by name) ---------------------------------

	public void onStringRequestStart(StringRequest request) {
	}

	/**
	 * A page arrived; the progress closes.
	 */
	public void onStringRequestSuccess(StringRequest request) {
		dialogDismiss();
	}

	/**
	 * A page failed: it is asked again while retries are left, else the progress closes.
	 */
	public void onStringRequestError(StringRequest request) {
		if (request != null && request.canRetry()) {
			request.setRetryCount(request.getRetryCount() + 1);
			RequestQueue.getInstance().add(request);
		} else {
			dialogDismiss();
		}
	}

	// ---- server speed test -------------------------------------------------------------------

	/**
	 * Times a market request (grid type 11) to each server; every reply goes to
	 * CBlockGrid.handleSpeedTest, which picks the fastest and calls afterDSTest.
	 */
	public void getContinueTime_start(Vector addresses, Vector backupAddresses) {
		if (addresses == null || addresses.size() == 0) {
			afterDSTest();
			return;
		}
		for (int i = 0; i < addresses.size(); i++) {
			CBlockGrid grid = new CBlockGrid(getContext());
			grid.setBlockSimple(this, (short) 11, "", (short) 0);
			SocketRequestThread thread = new SocketRequestThread(s_nSequence++, true, true);
			thread.useFixedServer = true;
			thread.serverIndex = i;
			thread.retryDelay = 0;
			thread.block = grid;
			grid.m_threadSocket = thread;
			thread.start();
		}
	}

	/**
	 * Milliseconds from start to end; 0 when the end is unknown. A request that never started
	 * (refused) ends at twice the clock, which makes it the slowest.
	 */
	public long getContinueTime_endTime(long start, long end) {
		if (end <= 0 || end < start) {
			return 0;
		}
		return end - start;
	}

	// ---- info events -------------------------------------------------------------------------

	/**
	 * Opens the news title list of the given category (names[index], codes[index]).
	 */
	public void OnInfoEvent(String title, String[] names, short[] codes, int index) {
		if (names == null || codes == null || index < 0 || index >= names.length || index >= codes.length) {
			return;
		}
		CBlockInfoTitle block = (CBlockInfoTitle) SwitchBlock(R.layout.cstock_infotitle, R.id.c_block);
		if (block == null) {
			return;
		}
		block.setBlockParams(this, names[index], codes[index]);
		block.setOrientation(LinearLayout.VERTICAL);
		block.SetContentView();
		AddBlock(block);
		if (m_MenuBar != null && m_rlInfo != null) {
			m_MenuBar.selectItem(m_rlInfo);
		}
	}

	/**
	 * A chart page chosen from the picture menu: the stock pages open on that page.
	 */
	public void OnPicCurEvent(int index, boolean feature) {
		CBlockPager pager = (CBlockPager) SwitchBlock(R.layout.cstock_goods_group, R.id.c_block);
		if (pager == null) {
			return;
		}
		pager.m_blockBack = this;
		if (m_goods != null) {
			pager.SetGoods(m_goods);
		}
		AddBlock(pager);
		pager.setCurrentPage(index - 1, false);
	}

	/**
	 * A pushed notice (蹦蹦): its title and text in an alert.
	 */
	public void ShowBengBeng(String text, String subtitle, int kind) {
		if (text == null) {
			return;
		}
		ShowAlert(subtitle != null && subtitle.length() > 0 ? subtitle : "温馨提示", text, m_strOK);
	}

	/**
	 * About the software: version and service line.
	 */
	public void ShowAbout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(getResources().getString(R.string.about_title))
				.setMessage(getResources().getString(R.string.about_version) + getVersionName(getContext()) + "\n"
						+ getResources().getString(R.string.about_telphone))
				.setPositiveButton(m_strOK, new DismissDialogClick(this));
		AlertDialog alert = builder.create();
		alert.setOnDismissListener(new AboutDismissListener(this));
		alert.show();
	}

	/**
	 * After the about box of a first start: the login form opens unless a session exists.
	 */
	public void ShowAboutAfterLogin() {
		Globals.byteFlag = 0;
		if (!Globals.isPortrait && StockFrameManager.instance != null) {
			StockFrameManager.instance.showLoginOrStart();
		}
	}

	// ---- watchlist ---------------------------------------------------------------------------

	/**
	 * Whether the stock is in the watchlist; with tell, a toast says so.
	 */
	public boolean VerifyIsZXG(int code, boolean tell) {
		boolean found = Globals.indexOfId(Globals.recentStocks, code) >= 0;
		if (found && tell) {
			showToast("该股票已在自选股中。");
		}
		return found;
	}

	public boolean VerifyIsZXG(String code, boolean tell) {
		try {
			return VerifyIsZXG(Integer.parseInt(code), tell);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Adds (operation 1) or removes (operation 2) the stock in the watchlist kept on the phone
	 * and stores the list ("ZXGNAME"); with tell a toast says what was done. Returns whether the
	 * list changed.
	 */
	public boolean saveZXG(GoodsItem item, short operation, boolean tell) {
		if (item == null || Globals.recentStocks == null) {
			return false;
		}
		int index = Globals.indexOfId(Globals.recentStocks, item.id);
		if (operation == 1) {
			if (index >= 0) {
				if (tell) {
					showToast("该股票已在自选股中。");
				}
				return false;
			}
			Globals.recentStocks.addElement(item);
		} else if (operation == 2) {
			if (index < 0) {
				return false;
			}
			Globals.recentStocks.removeElementAt(index);
		} else {
			return false;
		}
		doResetCacheByGridName();
		if (CStock.instance != null) {
			CStock.instance.saveGoods("ZXGNAME", Globals.recentStocks);
		}
		if (Globals.dataStatus == 0) {
			setWidgetBroadCast();
		}
		if (tell) {
			showToast(operation == 1 ? "添加自选成功" : "删除自选成功");
		}
		return true;
	}

	/**
	 * Drops the cached grids of the watchlist, so they are asked again.
	 */
	public void doResetCacheByGridName() {
		Cache cache = CacheManager.getInstance();
		cache.remove("g12");
		cache.remove("g13");
	}

	/**
	 * Loads the watchlist from the server (request 2901) through a CBlockReadZXG.
	 */
	public void downloadZXG() {
		CBlockReadZXG reader = new CBlockReadZXG(getContext());
		reader.m_blockBack = this;
		reader.RequestData();
	}

	/**
	 * The watchlist changed: the grids showing it ask again.
	 */
	public void resetGridData() {
		doResetCacheByGridName();
		if (m_blockBack != null) {
			m_blockBack.m_bSocketed = false;
			m_blockBack.RequestData();
		}
	}

	/**
	 * Whether every one of the sort codes is among those kept for the column key.
	 */
	public boolean loadPsId(String key, short[] codes) {
		if (key == null || codes == null) {
			return false;
		}
		Object kept = Globals.settingsMap.get(key);
		if (!(kept instanceof short[])) {
			return false;
		}
		short[] k = (short[]) kept;
		for (int i = 0; i < codes.length; i++) {
			boolean in = false;
			for (int j = 0; j < k.length; j++) {
				if (k[j] == codes[i]) {
					in = true;
					break;
				}
			}
			if (!in) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The address without the account and version parameters a page link carried before
	 * (certno, fundno, sysversion, version, istradelogin), so fresh ones can be added.
	 */
	public String replaceNewCS(String url) {
		if (url == null) {
			return null;
		}
		int q = url.indexOf('?');
		if (q < 0 || url.startsWith("objc://")) {
			return url;
		}
		String[] params = url.substring(q + 1).split("&");
		StringBuilder kept = new StringBuilder();
		for (int i = 0; i < params.length; i++) {
			String name = params[i].indexOf('=') >= 0 ? params[i].substring(0, params[i].indexOf('=')) : params[i];
			if (name.equals("certno") || name.equals("fundno") || name.equals("sysversion") || name.equals("version")
					|| name.equals("istradelogin") || params[i].length() == 0) {
				continue;
			}
			kept.append(kept.length() == 0 ? "" : "&").append(params[i]);
		}
		return kept.length() == 0 ? url.substring(0, q) : url.substring(0, q + 1) + kept;
	}

	// ---- trade ------------------------------------------------------------------------------

	/**
	 * Buys the stock of the given code in the trading module.
	 */
	public void makeSure2Buy(String code) {
		if (CStock.instance != null) {
			CStock.instance.entrustTrade((byte) 2, new Goods(Integer.parseInt(code), ""));
		}
	}

	/** Registers a friend recommendation (the recommend screen). */
	public void onRecommandClick() {
		CBlockRecommend recommend = (CBlockRecommend) SwitchBlock(R.layout.cstock_recommend, R.id.c_block);
		if (recommend != null) {
			recommend.initViews(this);
			recommend.SetContentView();
			AddBlock(recommend);
		}
	}
}
