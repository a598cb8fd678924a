/*
 * Handles the server public-key reply: any response resets the server timeout counter, and a
 * keyState of 0 fires the failed action while any other value fires the success action for callId.
 */
package com.alnozo.trade.request;

import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.main.CTrade;

/**
 * 
 * 请求服务端公钥的响应任务类
 *
 */
final class QueryKeyResponseTask implements Runnable {
	private final com.alnozo.trade.protocol.response.QueryKeyResponse response;
	
	private final int callId;
	
	QueryKeyResponseTask(com.alnozo.trade.protocol.response.QueryKeyResponse response, int callId) {
		this.response = response;
		this.callId = callId;
	}
	
	@Override
	public final void run() {
		//将记录服务器超时次数归零
		CTrade.m_serverTimeoutTimes = 0;
		
		if (response.keyState == 0) {
			EmActionManager.getInstance().doFailedAction(callId);
		} else {
			EmActionManager.getInstance().doSuccessAction(callId);
		}
	}
}
