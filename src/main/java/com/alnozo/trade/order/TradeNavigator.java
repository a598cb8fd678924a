/*
 * Opens trade pages from outside the trade module. Subscription, watchlist download and data
 * submission each store a pending action code and parameters in static fields. They then build the
 * page at once when trading is ready and margin login is off, or send the user through login
 * first. openTradePage builds the control for an action id through CtrlFactory, applies the
 * pending parameters and, for some pending actions, wraps the control in a sized dialog. The
 * listener classes in this package share the static state: they close dialogs, reset pendingAction
 * and relay results.
 */
package com.alnozo.trade.order;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.galvizo.StockFrameManager;
import cn.galvizo.level2.CStock;

import com.alnozo.trade.request.ControlInfo;
import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.request.RequestManager;
import com.alnozo.trade.request.ResultCallback;
import com.alnozo.trade.request.Session;
import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.ctrls.ui.CtrlFactory;
import com.alnozo.trade.protocol.model.UserInfo;
import com.alnozo.trade.main.CTrade;

public final class TradeNavigator {
	/**
	 * Set by requestAccountAndOpen and called both by AccountRequestCallback and by openTradePage
	 * after a 1113/1117 dialog opens; it is not null-checked before use.
	 */
	public static AccountResultListener accountListener;
	/**
	 * Set by openWithResult and submitWithResult; WatchlistCallback relays results to it.
	 */
	public static OperationListener resultListener;
	
	public static TradeNavigator instance = null;
    /**
     * Gate for openTradePage: while false no page is built, and the public entry points take the
     * login path.
     */
    public static boolean tradeReady = false;
    /**
     * Tracked across calls so the confirm and cancel handlers, and a later 1113/1117 open, can
     * close it first.
     */
    public static AlertDialog currentDialog = null;
    public static String pendingText = "";
    public static String pendingCode = "";
    /**
     * Parameters handed to the next page built by openTradePage, applied only when non-empty.
     */
    private static DataRecord pendingParams = new DataRecord();
    /**
     * Action code of the request in flight, -1 when none. It selects the dialog width and the
     * branches in openTradePage, and showViewDialog, CancelClickListener and WatchlistCallback
     * reset it.
     */
    public static int pendingAction = -1;
    /** The subscription page (1113/1117) and product code to open once the trade login is done. */
    public static int financialType = -1;
    public static String financialData = "";
    
    public CtrlFactory ctrlManager = null;
    
	/**
	 * Installed as EmMethod.RequestAccountCallBack when a subscription request must wait for
	 * login.
	 */
	EmMethod.GetRequestAccountCallBack accountCallback = new AccountRequestCallback(this);
    /**
     * Registered as RequestManager.messageListener when the pending action is 1114 or 1115.
     */
    ResultCallback watchlistCallback = new WatchlistCallback(this);
	
    public TradeNavigator() {
    	instance = this;
    }
    
    /**
     * 未登录普通交易时进入交易界面
     */
    public static void openTradeOrLogin() {
    	// Acts only when there is no trade instance, no successful normal login, or an active
    	// margin login; otherwise it does nothing. gotoTrade goes to the first object available:
    	// the trade instance, then the block manager's trade, then the current block.
    	if(CTrade.m_instance == null || !CTrade.mLoginSuccess || CTrade.mRZRQlogin) {
    		if (CTrade.m_instance != null) {
    			CTrade.m_instance.gotoTrade();
    		} else if (CStock.blockManager.trade != null) {
    			CStock.blockManager.trade.gotoTrade();
    		} else { // the module was never opened: the shown block opens it
    			StockFrameManager.currentBlock.gotoTrade();
    		}
        	CTrade.m_instance.CtradeType("zxg", null);
    	} 
    }
    
    /**
     * 设置交易服务器，空值时不做修改
     * @param tradeServer
     *            交易服务器地址
     */
    public static void setTradeServer(String tradeServer) {
    	// Null, empty or whitespace-only input keeps the current server; any other value is stored
    	// untrimmed.
    	if (tradeServer == null || tradeServer.trim().length() == 0) {
    		return;
    	}
    	
    	UserInfo.tradeServer = tradeServer;
    }
    
    /**
     * 获取账户类型，无会话时返回0
     */
    public static int getAccountType() {
    	return Session.current != null ? Session.current.accountType : 0;
    }
    
    public static void savePhoneNumber(String phoneNumber) {
    	// Preferences load lazily into the shared CTrade field, and the getters below reuse the
    	// same handle.
    	if (CTrade.m_ShareUserLoginInfo == null) {
    		CTrade.m_ShareUserLoginInfo = CStock.instance.getSharedPreferences("user_info",Context.MODE_PRIVATE);
    	}
    	// commit writes synchronously to the same "user_info" file that the getters read.
    	CTrade.m_ShareUserLoginInfo.edit().putString("PhoneNumber", phoneNumber).commit();
    }
    
    public static String getIdentityCard() {
    	if (CTrade.m_ShareUserLoginInfo == null) {
    		CTrade.m_ShareUserLoginInfo = CStock.instance.getSharedPreferences("user_info",Context.MODE_PRIVATE);
    	}
   		return CTrade.m_ShareUserLoginInfo.contains("IdentityCard") ? CTrade.m_ShareUserLoginInfo.getString("IdentityCard", "") : ""; 
    }
    
    public static String getSessionAccountNo() {
    	return Session.current != null && Session.current.accountNo.length() > 0 ? Session.current.accountNo : "";
    }
    
    public static String getSavedAccount() {
    	if (CTrade.m_ShareUserLoginInfo == null) {
    		CTrade.m_ShareUserLoginInfo = CStock.instance.getSharedPreferences("user_info",Context.MODE_PRIVATE);
    	}
   		return CTrade.m_ShareUserLoginInfo.contains("Account") ? CTrade.m_ShareUserLoginInfo.getString("Account", "") : ""; 
    }
    
    public static String getSavedUserCode(Context context) {
    	if (CTrade.m_ShareUserLoginInfo == null) {
    		// Unlike the other getters, this one loads preferences through the given context
    		// rather than CStock.instance.
    		CTrade.m_ShareUserLoginInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    	}
   		return CTrade.m_ShareUserLoginInfo.contains("UserCode") ? CTrade.m_ShareUserLoginInfo.getString("UserCode", "") : ""; 
    }
    
    public static String getSessionUserId() {
    	return Session.current != null && Session.current.userId.length() > 0 ? Session.current.userId : "";
    }
    
    public static String getSessionUserName() {
    	return Session.current != null && Session.current.userId.length() > 0 ? Session.current.userName : "";
    }
    
    /**
     * Returns null and shows nothing when the trade module has no instance; the single close
     * button only dismisses.
     */
    static AlertDialog showMessageDialog(TradeNavigator navigator, String title, String message) {
    	if (CTrade.m_instance == null) {
    		return null;
    	}
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(CTrade.m_instance.getContext());
    	builder.setMessage(message);
    	builder.setTitle(title);
    	builder.setPositiveButton("关闭", new DismissClickListener(navigator));
    	AlertDialog dialog = builder.create();
    	dialog.show();
    	
    	return dialog;
    }
    
    /**
     * Uses ctrl as the whole dialog body, then resizes the window from the control's measured
     * size; returns null without a trade instance.
     */
    private static <T extends View> AlertDialog showViewDialog(String title, T ctrl) {
		if (CTrade.m_instance == null ) {
			return null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(CTrade.m_instance.getContext());
		builder.setTitle(title);
		AlertDialog dialog = builder.create();
		dialog.setView(ctrl, 0, 0, 0, 0);
		dialog.show();
		
		// measure(0, 0) passes UNSPECIFIED specs, so the measured size is the control's preferred
		// size.
		ctrl.measure(0, 0);

        // Below 6.5, widths of 720 or more add 300 to the width and widths 480 to 719 add 200,
        // both with height +300; narrower screens keep the default size. Example: a 400x500
        // control on a 720-wide screen becomes 700x800.
        if (CTrade.SCREENSIZE < 6.5) {
	        if (CTrade.SCREEN_WIDTH >= 720) {
	        	dialog.getWindow().setLayout(ctrl.getMeasuredWidth()+300, ctrl.getMeasuredHeight()+300);	
	        } else if (CTrade.SCREEN_WIDTH >= 480) {
	        	 dialog.getWindow().setLayout(ctrl.getMeasuredWidth()+200, ctrl.getMeasuredHeight()+300);
	        }
		} else {
			// 快速买入、快速卖出的对话框加宽
			if (11101 == pendingAction || 11102 == pendingAction) {
				// Larger screens: quick buy/sell adds 100 to the width; others keep the measured
				// width.
				dialog.getWindow().setLayout(ctrl.getMeasuredWidth()+100, ctrl.getMeasuredHeight()+300);
			} else {
				dialog.getWindow().setLayout(ctrl.getMeasuredWidth(), ctrl.getMeasuredHeight()+300);
			}
		}
        
        // Because this runs when a 1113/1117 dialog opens, openTradePage's later 11101/11102 check
        // cannot also fire.
        pendingAction = -1;
		
		return dialog;
    }
    
    /**
     * Not cancelable, so only the buttons close it: confirm runs openTradeOrLogin and cancel
     * clears the pending action. Needs a non-null CTrade.m_instance.
     */
    public final AlertDialog showConfirmDialog(String title, String message, String confirmText, String cancelText) {
    	AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(CTrade.m_instance.getContext());
		alertDialog2.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(confirmText, new ConfirmClickListener(this));
		alertDialog2.setNegativeButton(cancelText, new CancelClickListener(this));
		
		AlertDialog dialog = alertDialog2.create();
		dialog.show();
		
		return dialog;
    }

	public final void openTradePage(int action) {
    	if (!tradeReady) return;
    	
    	// Results for 1114 and 1115 come through the request manager, so WatchlistCallback is
    	// installed before the page sends its request.
    	if (pendingAction == 1114 || pendingAction == 1115) {
    		RequestManager.messageListener = watchlistCallback;
    	}
		
		EmActionManager.getInstance().clearAll();
		
		//根据id找到对应的控件
		ctrlManager = CtrlFactory.getInstance();
		// Returns silently when no control is configured for the id or the factory cannot create
		// that control type.
		ControlInfo ctrlInfo = ctrlManager.getControlInfo(action);
		if (ctrlInfo == null) return;
		
		EmBaseCtrl newCtrl = ctrlManager.createCtrl(CTrade.m_instance.getContext(), ctrlInfo.getCtrlType());
		if (newCtrl == null) return;
		
		newCtrl.setConfig(ctrlInfo);
		newCtrl.initialize();
		
		// Becomes the main control before build; the cast requires that createCtrl returned an
		// EmClassCtrl.
		CTrade.m_mainCtrl = (EmClassCtrl)newCtrl;
		
		newCtrl.build();
		
		LinearLayout.LayoutParams newParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Full width and wrapped height, with weight 1 so it fills the remaining space in a
		// LinearLayout.
		newParam.weight = 1;
		newCtrl.applyLayoutParams(newParam);
		
    	newCtrl.prepare();
    	
    	// pendingParams is not cleared after use; the next request replaces it.
    	if (pendingParams.size() > 0) {
    		newCtrl.setParams(pendingParams);
    	}
    	
    	newCtrl.refresh();
    	newCtrl.afterEnter();
    	
		// Replaces any open tracked dialog, then tells the account listener with success false and
		// a message string in both account fields.
		if (1113 == pendingAction || 1117 == pendingAction) {
			if (currentDialog != null && currentDialog.isShowing()) {
				currentDialog.cancel();
				currentDialog.dismiss();
			}
			String title = newCtrl.getCtrlTitle();
			currentDialog = showViewDialog(title, newCtrl);
			newCtrl.setDialog(currentDialog);
			accountListener.onAccountResult(false, "进入申购或认购界面", "进入申购或认购界面");
		}

		// Quick buy/sell dialogs are not stored in currentDialog.
		if (11101 == pendingAction || 11102 == pendingAction) {
			String title = 11101 == pendingAction ? "快速买入" : "快速卖出";
			AlertDialog dialog = showViewDialog(title, newCtrl);
			newCtrl.setDialog(dialog);
		} 
    }
    
	/**
	 * 申购、认购
	 * @param tradeServerType
	 *            仅支持2
	 * @param action
	 *            1或2
	 * @param customerNo
	 *            客户号
	 * @param code
	 *            产品代码
	 * @param listener
	 *            回调
	 */
    public final void requestAccountAndOpen(int tradeServerType, int action, String customerNo, String code,
    		AccountResultListener listener) {
    	// Invalid input returns silently without calling the listener: no trade instance, server
    	// type other than 2, action other than 1 or 2, or a blank customer number or code. Both
    	// strings must be non-null.
    	if (CTrade.m_instance == null) {
    		return;
    	}
    	
    	if (2 != tradeServerType) {
    		return ;
    	}
    	
    	if (action != 1 && action != 2) {
    		return ;
    	}
    	
    	if (customerNo.trim().equals("") || customerNo.trim().length() == 0) {
    		return ;
    	}
    	
    	if (code.trim().equals("") || code.trim().length() == 0) {
    		return ;
    	}
    	
    	instance = this;

    	// Action 1 maps to pending action 1117, and action 2 to 1113.
    	if (action == 1) {
    		pendingAction = 1117;
    	}
    	if (action == 2) {
    		pendingAction = 1113;
    	}
    	
    	if (pendingParams != null && pendingParams.size() > 0) {
    		pendingParams.clear();
    	}
    	
    	// The customer number goes under key 8202 and the code under 8201.
    	DataRecord params = new DataRecord();
    	params.put(8202, customerNo);
    	params.put(8201, code);
    	pendingParams = params;
    	pendingCode = code;
    	financialType = pendingAction;
    	financialData = code;
    	
    	if (pendingParams.size() == 0) {
    		return;
    	} 
    	
    	accountListener = listener;
    	
    	// When ready and not in margin login, opens the page now; otherwise it installs the
    	// account callback and asks the user to log in.
    	if (tradeReady && !CTrade.mRZRQlogin) {
    		openTradePage(pendingAction);
        	CTrade.m_instance.CtradeType("zxg", null);
    		
    	} else {
        	EmMethod.RequestAccountCallBack = accountCallback;
    		showConfirmDialog("系统提示", "本功能需要先登录普通交易后使用，确认要登录普通交易吗？", "确定", "取消");
    	}
    }

    /**
     * 下载自选股，结果通过回调返回
     * @param resultLis
     *            回调
     */
    public final void openWithResult(OperationListener resultLis) {
    	// Calls without a trade instance or a listener are ignored; WatchlistCallback calls the
    	// listener later.
    	if (CTrade.m_instance == null) {
    		return;
    	}
    	
    	if (resultLis == null) {
    		return ;
    	}
    	
    	resultListener = resultLis;
    	instance = this;
    	pendingAction = 1114;
    	// A fresh empty record, so the page gets no parameters.
    	pendingParams = new DataRecord();
    	
    	if(tradeReady && !CTrade.mRZRQlogin) {
    		openTradePage(pendingAction);
        	CTrade.m_instance.CtradeType("zxg", null);
    	} else {
    		// Unlike requestAccountAndOpen, no confirmation dialog comes before the login path.
    		openTradeOrLogin();
    	}
    }

    /**
     * 提交数据，结果通过回调返回
     * @param code
     *            提交的数据
     * @param resultLis
     *            回调
     */
    public final void submitWithResult(String code, OperationListener resultLis) {
    	if (CTrade.m_instance == null) {
    		return;
    	}
    	if (resultLis == null) {
    		return ;
    	}
    	
    	if (code.trim().equals("") || code.trim().length() == 0) {
    		return ;
    	}
    			
    	resultListener = resultLis;
    	instance = this;
    	pendingAction = 1115;
    	
    	if (pendingParams != null && pendingParams.size() > 0) {
    		pendingParams.clear();
    	}
    	
    	DataRecord params = new DataRecord();
    	// 数据长度按字节计算
    	if (!code.trim().equals("") && code.length() > 0) {
        	// Byte length in the platform default charset, not the character count: two CJK
        	// characters give length() 2 but 6 bytes in UTF-8.
        	params.put(8790, code.getBytes().length);
        	params.put(8791, code);
    	}
    	
    	pendingParams = params;
    	
    	if (pendingParams.size() == 0) {
    		return;
    	}
    	
    	if(tradeReady && !CTrade.mRZRQlogin) {
    		openTradePage(pendingAction);
        	CTrade.m_instance.CtradeType("zxg", null);
    	} else {
    		openTradeOrLogin();
    	}
    }
}
