/*
 * Handles the network login reply on the control's handler thread. It stamps the response time
 * first. In net-test mode it only reports the elapsed milliseconds. Otherwise it resets the
 * network timeout counter and either shows the error through a dialog whose dismissal is handled
 * by LoginFailureDismissListener, or, on success, runs pending timeout actions or stores the
 * account and fires success actions.
 */
package com.alnozo.trade.request;

import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.main.CTrade;

/**
 * 
 * 登录响应的任务
 *
 */
final class LoginResponseTask implements Runnable {
	private final com.alnozo.trade.protocol.response.LoginResponse response;
	
	private final EmClassCtrl ctrl;
	
	private final int callId;
	
	LoginResponseTask(com.alnozo.trade.protocol.response.LoginResponse response, EmClassCtrl ctrl, int callId) {
		this.response = response;
		this.ctrl = ctrl;
		this.callId = callId;
	}

	@Override
	public final void run() {
		// 增加结束时间计时
		RequestManager.responseTime = System.currentTimeMillis();
		
		//如果是执行快速测试登录的响应,则将响应时间写入快速测试列表
		if (EmMethod.mIsNettest) {
			// Elapsed time since sendRequest stamped requestStartTime for network_login; a start
			// of 1000 and a response at 1250 report "250ms".
			long speed = RequestManager.responseTime - RequestManager.requestStartTime;
			EmMethod.updateNettest(speed + "ms");
		} else {
			//将超时次数清零
        	CTrade.m_networkTimeoutTimes = 0;
        	if (!response.isSuccess()) {
        		// Follow-up after a failed login happens only when the dialog is dismissed,
        		// through a listener holding this task and callId.
        		CTrade.m_errorManager.showMessage("系统提示", response.message, "确定")
        			.setOnDismissListener(new LoginFailureDismissListener(this, callId));
            } else {
	            //请求超时回来的登录响应也会进这儿，判断是否存在需要执行的action
	            if (CTrade.m_bIsTimeOut && EmActionManager
	            		.getInstance().hasTimeoutActions(ctrl) 
	            		&& ctrl.getStatus() == 0) {
	                // Actions bound to ctrl are cancelled, the timeout actions run, the flag is
	                // cleared, then the failed action fires, so this reply's success actions never
	                // run.
	                EmActionManager.getInstance().cancelActionByCtrl(ctrl);
	                EmActionManager.getInstance().doTimeoutActions();
	                
	                CTrade.m_bIsTimeOut = false;
	                EmActionManager.getInstance().doFailedAction(callId);
	            } else {
	            	String account = response.info.account;
	            	DataRecord ttt = new DataRecord();
	                // The account is stored on the control under key 999 before the success
	                // actions run.
	                ttt.put(999, account);
	                ctrl.updateRecord(ttt);
	                EmActionManager.getInstance().doSuccessAction(callId);
	            }
            }
		}
	}
}
