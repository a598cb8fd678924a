/*
 * Startup block that shows either an image read from a local database or an intro text while the
 * login connection starts. InitBlock loads the image and fills the scroll view through
 * SetContentView. When CStock.swappedOut is set it steps on after 3 seconds; otherwise, when
 * MustLogin holds and a network is connected, it starts WelcomeProgressThread and the socket.
 * Replies come back through ReadData and ReadLogin, which post runnables to the UI thread, while
 * key presses, RequestData and dismissIfCurrent can route to StockFrameManager.showLoginOrStart.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.data.AdDatabase;
import cn.galvizo.data.DataReader;
import cn.galvizo.StockFrameManager;
import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

public class CBlockWelcome extends CBlock {
	protected String welcomeText = "欢迎使用赢家理财";
	protected String introText = "手机赢家理财行情版，行情永不离线，不错过每一秒行情；"
			+ "手机赢家理财，明确提示买卖时机，不错过每一个机会。" + "赢家理财，十档行情随手看，买卖决策+L2资金功能，操作选股一手抓。"
			+ "赢家理财全国统一客服热线：400-000-0000。";
	private TextView introView = null;
	private ImageView adImageView = null;
	ProgressBar progressBar;

	public CBlockWelcome(Context context) {
		super(context);
	}

	public CBlockWelcome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void BeforeDelete() {
		// Sets the progress thread's progress value to 999 and drops the reference, and in
		// portrait also drops the image bitmap.
		super.BeforeDelete();

		if (loginThread != null) {
			loginThread.progress = 999;
			loginThread = null;
		}

		if (Globals.isPortrait) {
			m_rAdImg = null;
		}
	}

	public void ConnectError() {
		if (loginThread != null) {
			loginThread.progress = 999;
		}
		// Hands back to the welcome flow on the UI thread only while this block is current and a
		// handler exists.
		if (StockFrameManager.currentBlock == this && m_handler != null)
			m_handler.post(new WelcomeBackRunnable(this));
	}

	/**
	 * Progress thread; BeforeDelete, ConnectError and Destroy set its progress to 999, and
	 * showConfirmButton sets it to 97.
	 */
	private WelcomeProgressThread loginThread = null;

	protected void Destroy() {
		if (loginThread != null) {
			loginThread.progress = 999;
			loginThread = null;
		}
		m_scrollview = null;
		introView = null;
		introText = null;
		adImageView = null;

		super.Destroy();
	}

	public int GetDataLength() {
		// Eight bytes in landscape matches the two ints WriteData writes; portrait uses 4 and data
		// type 0.
		return Globals.isPortrait ? 4 : 8;
	}

	public short GetDataType() {
		return Globals.isPortrait ? (short) 0 : (short) 1101;
	}

	public short GetIOType() {
		return 2;
	}

	public void InitBlock() {
		super.InitBlock();

		m_bJustIO = true;
		m_strRollDefault = "赢家理财";
		
		// The stored record starts with three ints: image date, image length and image start
		// offset. The image is decoded only when its length is positive and fills the rest of the
		// data exactly, e.g. a 1012-byte record with start offset 12 needs length 1000.
		if (AdDatabase.exists(getContext(), "emstock.db")) {
			AdDatabase dbFile = null;
			try {
				dbFile = AdDatabase.open(getContext(), "emstock.db", CBW_ADIMG_NAME);
				byte[] dbData = dbFile.read("adimgdata");
				if (dbData != null) {
					DataReader dr = new DataReader("", dbData);
					dr.start();
					this.m_nAdImgDate = dr.readInt();
					int nImgLen = dr.readInt();
					int nImgStartPos = dr.readInt();
					if (nImgLen > 0 && nImgLen == (dbData.length - nImgStartPos)) {
						this.m_rAdImg = BitmapFactory.decodeByteArray(dbData, nImgStartPos, nImgLen);
					}
					dr.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dbFile != null) {
					dbFile.close();
				}
			}
		}
		
		// The image view fills its parent and stretches with FIT_XY; SetContentView shows it in
		// place of the intro text.
		if (m_rAdImg != null) {
			adImageView = new ImageView(getContext());

			try {
				BitmapDrawable adDrawable = new BitmapDrawable(m_rAdImg);
				adImageView.setBackgroundDrawable(adDrawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			params.gravity = Gravity.CENTER;
			adImageView.setLayoutParams(params);
			adImageView.setFocusable(false);
			adImageView.setScaleType(ScaleType.FIT_XY);
		}
		
		initTextView();
		
		SetContentView();
		setFocusable(true);
		// When CStock.swappedOut is set no login is started: progress indicators are dismissed and
		// WelcomeStepRunnable runs after 3000 ms.
		if (CStock.swappedOut) {
			if (m_progress != null) {
				m_progress.dismiss();
			}
			
			if ((m_blockBack instanceof CBlockMenu)
					&& (((CBlockMenu) m_blockBack).grid != null)) {
				((CBlockMenu) m_blockBack).grid.OnDismissProgress();
			}
			m_handler.postDelayed(new WelcomeStepRunnable(this), 3000L);
		} else {
			Globals.startTime = new Date().getTime();
			if (MustLogin()) {
				if (ensureNetwork()) {
					loginThread = new WelcomeProgressThread(this);
					this.loginThread.start();

					StartSocket();
				}

				// Without a connected network ensureNetwork disables sockets, so m_bSocketed stays
				// false and the progress bar is shown.
				if (!m_bSocketed) {
					if (this.progressBar == null) {
						InitProgressDialog();
					}

					if (this.progressBar != null)
						progressBar.setVisibility(View.VISIBLE);
				}
			} else {
				StockFrameManager.showLoginOrStart();
			}
		}
	}

	protected void InitProgressDialog() {
		progressBar = (ProgressBar) getViewById(R.id.e_progress);
	}

	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.removeAllViews();
		}
	}

	/**
	 * Returns false when neither lastUser nor userName is set, or when userName is set but
	 * userToken is empty; true otherwise.
	 */
	public boolean MustLogin() {
		boolean hasUser = false;
		if (((Globals.lastUser == null) || (Globals.lastUser.length() == 0))
				&& ((Globals.userName == null) || (Globals.userName.length() == 0))
				|| ((Globals.userName != null) && (Globals.userName.length() > 0) && ((Globals.userToken == null) || (Globals.userToken
						.length() == 0))))
			;
		else
			hasUser = true;
		return hasUser;
	}

	/**
	 * Captured from Globals.proxyMode when the block is built, and written back when a leaving key
	 * is pressed.
	 */
	private int savedKeyState = Globals.proxyMode;

	protected void OnKeyDown(int keyCode) {
		// Any listed key code restores the saved proxy mode, tears the block down and leaves for
		// the login or start screen; other keys are ignored.
		if ((keyCode == Globals.marketCodeY) || (keyCode == Globals.pageCount) 
				|| (keyCode == 42) || (keyCode == 35) 
				|| (keyCode == Globals.marketCodeX)) {
			Globals.proxyMode = savedKeyState;
			BeforeDelete();
			StockFrameManager.showLoginOrStart();
		}
	}

	public boolean ReadData(DataInputStream in,
			SocketRequestThread thread) {
		// The reply body is not read; the request is marked finished and WelcomeDataRunnable is
		// posted.
		try {
			thread.finished = true;
			if (m_handler != null) {
				m_handler.post(new WelcomeDataRunnable(this));
			}
		} catch (Exception e) {
		}

		return true;
	}

	public void ReadLogin(DataInputStream in,
			SocketRequestThread thread) {
		super.ReadLogin(in, thread);
		m_handler.post(new WelcomeFinishRunnable(this));
	}

	public void RequestData() {
		// When MustLogin is false the request is skipped and the login or start screen is shown.
		if (!MustLogin())
			StockFrameManager.showLoginOrStart();
		else
			super.RequestData();
	}

	public void SetContentView() {
		ScrollView scrollView = (ScrollView) getViewById(R.id.e_scrolltextview);
		if (scrollView != null) {

			scrollView.setVerticalFadingEdgeEnabled(false);
			scrollView.removeAllViews();
			// The image, when loaded, takes the place of the intro text, which is shown at size
			// 19.
			if (adImageView == null) {
				if ((introView != null) && (introText != null)) {
					introView.setTextSize(19.F);
					introView.setText(introText);
					scrollView.addView(introView);
				}
			} else
				scrollView.addView(adImageView);
		}
	}

	protected boolean SetMenuBar() {
		boolean hasMenuBar = false;
		if (m_MenuBar != null) {
			hasMenuBar = true;
			// The cancel button is added only once, guarded by m_rlHome; returns whether a menu
			// bar exists.
			if (m_rlHome == null) {
				m_rlHome = addRelativeBar(R.drawable.caidan, "取消");
				m_rlHome.setOnClickListener(new HomePageClickListener(this));
			}
		}
		return hasMenuBar;
	}

	public void WriteData(DataOutputStream out) {
		try {
			out.writeInt(203);
			out.writeInt(0);
		} catch (Exception e) {
		}
	}

	public final boolean ensureNetwork() {
		boolean ensured = false;
		// When no network is connected, socket requests are switched off globally and DisConnected
		// is called; the result says whether a network is connected.
		if (!isNetworkAvailable()) {
			SocketRequestThread.enabled = false;
			DisConnected();
		} else {
			ensured = true;
		}
		
		return ensured;
	}

	@Override
	public boolean isNetworkAvailable() {
		// True as soon as any reported network is CONNECTED; false when the service or its list is
		// missing.
		boolean availiable = false;

		ConnectivityManager manager = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager != null) {
			NetworkInfo[] infos = manager.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						availiable = true;
						break;
					}
				}
			}
		}

		return availiable;
	}

	protected void initTextView() {
		if (introView == null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			introView = new TextView(getContext());
			introView.setLayoutParams(params);
			introView.setTextSize(Globals.fontSize);
		}
	}

	boolean confirmed = false;

	protected final void showConfirmButton() {
		// Sets the progress thread's progress to 97 and marks confirmed, then replaces the menu
		// bar buttons with a single confirm button.
		if (loginThread != null) {
			loginThread.progress = 97;
		}
		confirmed = true;
		if (m_MenuBar != null) {
			m_MenuBar.clear();
			addRelativeBar(R.drawable.caidan, "确定")
					.setOnClickListener(new HomeIconClickListener(this));
		}
	}

	protected final void dismissIfCurrent() {
		if (StockFrameManager.currentBlock == this)
			StockFrameManager.showLoginOrStart();
	}
}
