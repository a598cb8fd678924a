/*
 * Turns a finished trading response into UI actions on the control's handler thread. On success it
 * looks up the parsed ResponseStruct for callId and writes the server message into its meta
 * record. Call 3001 then rebuilds Session.userInfo and saves account fields, request 523 marked
 * non-cancelable updates the selected stock, and other calls fire success actions and may notify
 * the watchlist listener. On failure the message is wrapped as a one-record result for the failed
 * actions. RequestManager.handleResponse creates and posts it.
 */
package com.alnozo.trade.request;

import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.ctrls.struct.ResponseStruct;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.ctrls.ui.EmClassTable;
import com.alnozo.trade.log.RequestLog;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.order.TradeNavigator;
import com.alnozo.trade.util.CodeConverter;

import java.util.Vector;

/**
 * 
 * 普通交易的响应任务类
 *
 */
final class EntrustResponseTask implements Runnable {
	/**
	 * Completed entrust task; only isSuccess() and message are read from it here.
	 */
	private final com.alnozo.trade.ctrls.struct.EntrustResponse response;
	
	/**
	 * Request id of the task; it keys the ResponseStruct lookup, picks the 3001 branch and selects
	 * the actions to fire.
	 */
	private final int callId;
	
	/**
	 * Control that sent the request; in the 3001 branch its first record supplies the user fields.
	 */
	private final EmClassCtrl ctrl;
	
	/**
	 * Same object as response, typed as Task so getRequestId() and isCancelDisabled() can be read.
	 */
	private final Task task;
	
	EntrustResponseTask(com.alnozo.trade.ctrls.struct.EntrustResponse response, int callId
			,EmClassCtrl ctrl, Task task) {
		this.response = response;
		this.callId = callId;
		this.ctrl = ctrl;
		this.task = task;
	}
	
	@Override
	public final void run() {
		if (response.isSuccess()) {
			DataRecord dr = null;
			Vector rows = null;
           
            // 提取数组记录
            ResponseStruct rs = CTrade.m_structFactory.getResponse(callId);

            // With no struct for this callId, only the parameterless success action runs, and the
            // response is still logged below with a null struct.
            if (rs != null) {
                // 取得元数据 取得表格数据
                dr = rs.meta;
                rows = rs.rows;

                if (dr != null) {
                    // Key 4444 carries the server message so actions read it like any other field;
                    // the failure path uses the same key.
                    dr.put(4444, response.message);

                    // A market byte of '1' sets the table's market flag; any other byte clears it.
                    byte market = dr.getByte(8390);
					// 处理EmClassTable类型
					if (ctrl instanceof EmClassTable) {
						((EmClassTable) ctrl).setMarketFlag(market == '1');
					}
                }
                
                if (callId == 3001) {
                    Session.getInstance().getWorker();
                    
                    //处理超时
                    if (CTrade.m_bIsTimeOut) {
                        // The flag is reset and the queued actions are cleared so this late reply
                        // shows a timeout alert instead of running success actions.
                        CTrade.m_bIsTimeOut = false;
                        EmActionManager.getInstance().clear();
                        CTrade.m_instance.ShowAlert("网络错误", "请求超时，请重试!", "确定");
                    }else{
                        // A new UserInfo replaces the old one; its fields come from the control's
                        // first record, not from rs, so the control must hold at least one record
                        // or get(0) throws.
                        Session.userInfo = new com.alnozo.trade.protocol.model.UserInfo();
                        DataRecord ttt = (DataRecord) ctrl.getRecords().get(0);
                        Session.userInfo.userId = ttt.getInt(8331);
                        Session.userInfo.queryCount = ttt.getInt(8363);
                        Session.userInfo.market = ttt.getInt(8389);
                        Session.userInfo.customerNo = ttt.getString(8103);
                        Session.userInfo.account = ttt.getString(8174);
                        Session.userInfo.status = ttt.getByte(8370);                                
                        

                        // The same rows vector is shared by shareholders and accountInfo.records;
                        // sendRequest later scans shareholders to fill key 8102.
                        Session.userInfo.shareholders = rows;
                        Session.accountInfo.records = rows;
                        // Each preference is written through its own editor and committed
                        // separately.
                        CTrade.m_ShareUserLoginInfo.edit()
                        .putString("Account", ttt.getString(8174)).commit();

                        // User code, identity card and parsedUserId come only from the first row;
                        // with no rows they keep the defaults of the new UserInfo.
                        if (null != rows && rows.size() > 0) {
                            Session.userInfo.userCode = ((DataRecord) rows.get(0))
                                    .getString(8361);
                            Session.userInfo.identityCard = ((DataRecord) rows.get(0))
                                    .getString(8466);
                            CTrade.m_ShareUserLoginInfo.edit()
                                    .putString("IdentityCard",
                                            Session.userInfo.identityCard)
                                    .commit();
                            CTrade.m_ShareUserLoginInfo.edit()
                                    .putString("UserCode",
                                            Session.userInfo.userCode)
                                    .commit();
                            Session.userInfo.parsedUserId = CodeConverter
                                    .toInt(((DataRecord) rows
                                            .get(0)).getString(8331));
                        }
                        // 登录成功后执行后面的动作
                        EmActionManager.getInstance().doSuccessAction(callId, dr, rows);
                    }
                } else {
                    // A 523 request sent with cancelable false sends its rows to UpdateStock for
                    // the selected stock and fires no success action.
                    if (task.getRequestId() == 523 && task.isCancelDisabled()) {
                        EmMethod.UpdateStock(ctrl, StockSelection.getInstance().getSelected(), rows);
                    }
                    else {
                        EmActionManager.getInstance().doSuccessAction(callId, dr, rows);
                        
                        // 自选股操作的结果回调
                        if(RequestManager.messageListener!=null)
                        {
                        	// pendingAction 1114 reports the value under key 8791 and 1115 the
                        	// text under 8759; each matching row makes its own onResult call, so
                        	// several rows give several callbacks.
                        	if((1114==TradeNavigator.pendingAction)
                        	|| (1115==TradeNavigator.pendingAction)	)
                        	{
        					    if(rows!=null){
        						    for (DataRecord ordinaryrd : (Vector<DataRecord>) rows) 
        						    {
        	                           if(ordinaryrd.hasKey(8791)
        	                        		&& 1114==TradeNavigator.pendingAction)
        	                           {
        	                        	   RequestManager.messageListener.onResult(true,ordinaryrd.values.get(8791).toString());
        	                           }
        	                           if(ordinaryrd.hasKey(8759)
        		                        		&& 1115==TradeNavigator.pendingAction)
        		                       {
        	                             RequestManager.messageListener.onResult(true,"自选股更新版本:"+ordinaryrd.values.get(8759).toString());
        		                       }
        						    }
        					    }
                        	}
                        }
                    }
                }
            } else {
                // 下载单执行后面的动作,此时没有数据传过来
                EmActionManager.getInstance().doSuccessAction(callId);
            }

            // 请求完成后就记录响应
            RequestLog.getInstance().recordResponse(callId, rs);
		} else {
			 // Failure results take the same shape as success ones, a meta record plus a row
			 // vector, here holding only the message under 4444.
			 DataRecord ttt = new DataRecord();
             ttt.put(4444, response.message);
             Vector ss = new Vector();
             ss.add(ttt);
       
             // 执行失败的动作
             EmActionManager.getInstance().doFailedAction(callId, ttt, ss);
             
             // 自选股操作的结果回调
             if(RequestManager.messageListener!=null)
             {
            	// The listener gets false and the raw message only while pendingAction is 1114 or
            	// 1115.
            	if((1114==TradeNavigator.pendingAction)
            	|| (1115==TradeNavigator.pendingAction)	)
            	{
            		 RequestManager.messageListener.onResult(false,response.message);
            	}
             }

             if (callId == 3001) {
                 if (Session.getInstance().getWorker() != null) {
                     String str = response.message;
                 }
             }
		}
	}
}
