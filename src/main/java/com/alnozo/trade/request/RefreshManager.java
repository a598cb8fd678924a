package com.alnozo.trade.request;

import android.os.Handler;
import android.os.Looper;

import com.alnozo.trade.ctrls.keys.ControlKeys;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.main.CTrade;

import java.util.Vector;

/**
 * The live quote of the order page: every few seconds it sends request 523 (not cancelable)
 * with the page's rows; the reply updates control refreshID while the code in control
 * keysCode is still the quoted one.
 */
public final class RefreshManager {
	private static RefreshManager instance = null;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private EmClassCtrl page = null;
	private int keysCode = -1;
	private String[] rules = null;
	private int interval = 5;
	private boolean needRefresh = false;
	private final Runnable tick = new Runnable() {
		public void run() {
			if (needRefresh && page != null && CTrade.mLoginSuccess) {
				RequestManager.getInstance();
				RequestManager.sendRequest(523, page, page.getRows(), false);
				handler.postDelayed(this, interval * 1000L);
			}
		}
	};

	public static RefreshManager getInstance() {
		if (instance == null) {
			instance = new RefreshManager();
		}
		return instance;
	}

	/** Starts refreshing: behavior is the interval in seconds (5 when 0). */
	public void refresh(int behavior, EmClassCtrl ctrl, Vector rows, int keysCode, String[] rules, int refreshID) {
		this.page = ctrl;
		this.keysCode = keysCode;
		this.rules = rules;
		this.interval = behavior > 0 ? behavior : 5;
		StockSelection.getInstance().select(refreshID);
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, interval * 1000L);
	}

	public void setNeedRefresh(boolean need) {
		needRefresh = need;
		if (!need) {
			handler.removeCallbacks(tick);
		}
	}

	public boolean isEnabled() {
		return needRefresh;
	}

	public String[] getRules() {
		return rules;
	}

	public EmClassCtrl getRulesPage() {
		return page;
	}

	/** Whether code is still the code entered in the page. */
	public boolean canUpdate(String code) {
		if (page == null) {
			return false;
		}
		EmBaseCtrl c = page.getChild(keysCode);
		String value = c != null ? c.getAttr(ControlKeys.VALUE) : null;
		return value != null && value.trim().equals(code);
	}
}
