/*
 * Builds, sends and dispatches requests. sendRequest maps the request id to a name, assembles a
 * parameter record from Session.userInfo or from the caller's single record, fills derived fields
 * into each parameter record, and creates a Task through the Session. It then logs the task, shows
 * the waiting dialog and registers the task with ErrorDialogs. handleResponse clears the waiting
 * tasks and posts a RefreshTask, then the response task matching the request name, to the
 * control's handler. getInstance must run before sendRequest, because it sets the connection that
 * sendRequest uses.
 */
package com.alnozo.trade.request;

import com.alnozo.trade.ctrls.struct.RequestParams;
import com.alnozo.trade.ctrls.struct.ResponseStruct;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.ctrls.ui.EmClassTable;
import com.alnozo.trade.log.RequestLog;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.protocol.model.MarketInfo;
import com.alnozo.trade.protocol.model.MarketItem;

import java.util.Vector;

/**
 * 请求管理器
 */
public final class RequestManager {
    private static RequestManager instance = null;

    /**
     * Set lazily by getInstance; sendRequest calls it without a null check.
     */
    private static Session connection = null;

    /**
     * Stamped only for network_login; LoginResponseTask subtracts it from responseTime for the net
     * test.
     */
    public static long requestStartTime = 0;
    public static long responseTime = 0;

    // 自选股操作的结果回调
    public static ResultCallback messageListener=null;

    /**
     * 维护请求名称和请求号之间的映射
     */
    public static String getRequestName(int requestId) {
        String name = null;

        // Returns a name for every id, so any id other than 1503 and 1605 is handled as "entrust".
        switch (requestId) {
        case 1503:
            name = "network_login";
            break;
        case 1605:
            name = "query_key";
            break;
        default:
            name = "entrust";
            break;
        }

        return name;
    }

    /**
     * 下载单请求调用,该调用可以取消
     */
    public static void send(int requestId, EmClassCtrl ctrl,
            Vector params) {
        // Downloads are always sent as cancelable.
        sendRequest(requestId, ctrl, params,true);
    }

    /**
     * 请求发送的主要方法
     *
     * @param requestId
     *            请求号
     * @param ctrl
     *            发起请求的控件
     * @param params
     *            请求参数
     * @param cancelable
     *            是否可以取消
     */

    public static void sendRequest(int requestId, EmClassCtrl ctrl,
            Vector params, boolean cancelable) {
        String requestName = getRequestName(requestId);
        Task task = null;

        ResponseStruct rs = null;
        // A null ctrl leaves task null, so nothing is sent, logged or shown.
        if (null != requestName && null != ctrl) {
            DataRecord paramsRecord = new DataRecord();
            if (null != Session.userInfo) {
                paramsRecord.put(8331, Session.userInfo.userId);
                // userCode is trimmed, so it must be non-null whenever userInfo is set.
                paramsRecord.put(8361, Session.userInfo.userCode.trim());
                paramsRecord.put(8174, Session.userInfo.account);
                paramsRecord.put(8103, Session.userInfo.customerNo);
                paramsRecord.put(8389, Session.userInfo.market);
                if (ctrl instanceof EmClassTable) {
                    EmClassTable table = (EmClassTable) ctrl;
                    // Key 8363 is added only for tables that report a query count.
                    if (table.hasQueryCount() == true) {
                        paramsRecord.put(8363, table.getQueryCount());
                    }
                }

                if (null != params && params.size() > 0) {
                    for (int i = 0; i < params.size(); i++) {
                        DataRecord rdTemp = (DataRecord) params.get(i);

                        // 六位代码时根据市场信息设置8467字段
                        String stockCode = rdTemp.getString(8105);
                        // Key 8467 is the code's int value for six-character codes, plus 1000000
                        // for a special market: 600000 becomes 1600000 there, otherwise 600000; an
                        // unknown code also gets the plain value.
                        if (stockCode != null && stockCode.length() == 6) {
                            MarketItem stockInfo = MarketInfo
                                    .lookup(stockCode);
                            if (stockInfo != null) {
                                if(stockInfo.isSpecialMarket()){
                                    rdTemp.put(8467, 1000000 + rdTemp.getInt(8105));
                                }
                                else{
                                    rdTemp.put(8467, rdTemp.getInt(8105));
                                }
                                
                            } else {
                                rdTemp.put(8467, rdTemp.getInt(8105));
                            }
                        }
                        // The shareholder list is scanned to the end, so if several entries match
                        // the exchange, the last one with a non-null 8102 wins.
                        if (rdTemp.hasKey(8101)
                                && (!rdTemp.hasKey(8102))) {
                            // 根据交易市场填充股东代码

                            Vector shareHolder = Session.userInfo.shareholders;
                            String exchType = rdTemp.getString(8101);
                            if (shareHolder != null) {
                                for (int x = 0; x < shareHolder.size(); x++) {
                                    String accountType = ((DataRecord) shareHolder
                                            .get(x)).getString(8101);
                                    if (exchType != null
                                            && exchType.equals(accountType)) {
                                        String accountNo = ((DataRecord) shareHolder
                                                .get(x)).getString(8102);
                                        if (accountNo != null) {
                                            rdTemp.put(8102, accountNo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Without userInfo, entries 8363, 8389, 8361 and 8103 are copied only when exactly
                // one parameter record is given.
                if (params != null && params.size() == 1) {
                    DataRecord rdTemp = (DataRecord) params.get(0);
                    paramsRecord.putEntry(rdTemp.getEntry(8363));
                    paramsRecord.putEntry(rdTemp.getEntry(8389));
                    paramsRecord.putEntry(rdTemp.getEntry(8361));
                    paramsRecord.putEntry(rdTemp.getEntry(8103));
                }
            }

            RequestParams rp = null;

            // 不同的请求对应不同的请求结构

            // 1、网络登录
            if (requestName.equals("network_login")) {
                requestStartTime = System.currentTimeMillis();
                // 根据8177字段设置登录标志
                if (params != null && params.size() > 0
                        && ((DataRecord) params.get(0)).hasKey(8177)) {
                    // loginFlag becomes true only when byte 8177 is '1'; without that key the
                    // previous flag stays.
                    Session.loginFlag = ((DataRecord) params
                            .get(0)).getByte(8177) == '1';
                }
                Session.getInstance().loginState = 0;
                task = connection.createLoginTask("0123456789", "guest", "");
            } else if (requestName.equals("query_key")) { // 请求服务端公钥
                task = connection.createQueryKeyTask();
            } else { // 3、普通交易请求
                // An entrust request with no channel leaves task null, so it is neither logged nor
                // shown as waiting.
                if (Session.getInstance().channel != null) {
                    // Requests 523 and 4010 use the direct request and response structures; other
                    // ids use the factory's regular ones, keyed by id.
                    if (requestId == 523 || requestId == 4010) {

                        // 取得一个响应结构
                        rs = CTrade.m_structFactory.createDirectResponse(requestId,
                                false);
                        // 取得一个请求结构
                        rp = CTrade.m_structFactory.createDirectRequest(requestId,
                                false, paramsRecord,
                                params);
                        task = connection.createDirectTask(requestId, rp, rs);

                    } else {
                        // 取得一个响应结构

                        rs = CTrade.m_structFactory.createResponse(requestId);

                        // 取得一个请求结构
                        rp = CTrade.m_structFactory.createRequest(requestId, paramsRecord,
                                params);
                        task = connection.createTask(requestId, rp, rs);
                    }
                }
            }

            // 6、只有在发起了请求的时候才记录日志
            if (task != null) {
                // Login and key tasks build no RequestParams, so the raw parameter record is
                // logged instead.
                if (rp == null) {
                    RequestLog.getInstance().recordParams(requestId, paramsRecord);
                } else {
                    RequestLog.getInstance().recordRequest(requestId, rp);
                }
                // handleResponse and EntrustResponseTask read this id back from the task.
                task.setRequestId(requestId);
            }
        }

        // 7、显示等待提示
        if (task != null) {

            // Only 523 is marked non-cancelable; EntrustResponseTask checks this flag to route its
            // rows to UpdateStock.
            if (requestId == 523) {            //不可取消时标记该请求

                if(cancelable==false){
                    task.disableCancel();
                }
            }
            
            // 显示对话框
            ErrorDialogs.getInstance().showWaiting(cancelable);

            // 将请求对象添加到等待列表中,以备取消
            ErrorDialogs.getInstance().addTask(task, ctrl);

            // 请求数不超过1时清除请求
            if (ErrorDialogs.getInstance().getTaskCount() <= 1) {
                // When the newly added task is the only one pending, the list is emptied again;
                // tasks stay registered only while two or more are pending.
                ErrorDialogs.getInstance().clearTasks();
            }

        }
    }

    /*
     * 处理响应请求
     * 
     * @param task 请求处理任务
     * 
     * @param attr 发起请求的控件
     */
    public static boolean handleResponse(Task task, EmClassCtrl attr) {
        //返回了某一响应则清除其它的请求
        ErrorDialogs.getInstance().clearTasks();
        
        // The name picks the response cast, which must match the task subclass that sendRequest
        // created for that name.
        String requestName = task.getName();
        attr.onResponseReceived();
        // Posted before the response task, so on the same handler queue the refresh runs first.
        attr.getHandler().post(new RefreshTask(attr));

        int response = task.getRequestId();
        if (requestName.equals("network_login")) {
            CTrade.m_SecurityMessage = "";
            com.alnozo.trade.protocol.response.LoginResponse lr = (com.alnozo.trade.protocol.response.LoginResponse) task;
            attr.getHandler().post(new LoginResponseTask(lr, attr, response));
        }
        // 请求服务器可以加密的key
        else if (requestName.equals("query_key")) {
            com.alnozo.trade.protocol.response.QueryKeyResponse nr = (com.alnozo.trade.protocol.response.QueryKeyResponse) task;
            attr.getHandler().post(new QueryKeyResponseTask(nr, response));
        }

        // EntrustResponse 响应类
        if (requestName.equals("entrust")) {
            // 交易请求响应
            com.alnozo.trade.ctrls.struct.EntrustResponse er = (com.alnozo.trade.ctrls.struct.EntrustResponse) task;

            attr.getHandler().post(new EntrustResponseTask(er, response, attr, task));
        }
        // Returns true for every response.
        return true;
    }
    
    /**
     * 重登录
     */
    public static void relogin() {
        // Relogin is dispatched only after a login has filled userInfo and while the main control
        // exists.
        if (null != Session.userInfo && null != CTrade.m_mainCtrl) {
            CTrade.m_mainCtrl.handleCommand(CTrade.m_mainCtrl, "relogin");
        }
    }

    // 构造函数
    private RequestManager() {

    }

    // 取得请求实例
    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }

        if (connection == null) {
            connection = Session.getInstance();
        }

        return instance;
    }

    // 时间戳
    public long timestamp = 0;

    /** Drops the waiting requests and their replies. */
    public static void clearRequests() {
        // Clears the waiting list in ErrorDialogs and cancels the session's outstanding requests.
        ErrorDialogs.getInstance().clearTasks();
        Session.getInstance().cancel();
    }

    /** Cancels the requests the user may cancel. */
    public void CancelRequest() {
        // Does the same two steps as clearRequests, but through an instance.
        ErrorDialogs.getInstance().clearTasks();
        Session.getInstance().cancel();
    }
}
