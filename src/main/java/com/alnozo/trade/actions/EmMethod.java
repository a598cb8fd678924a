/*
 * Interprets one scripted UI method against the trade screen's control tree; the method is held as
 * a name, a string parameter array and an optional comparison value. parseMethod turns text such
 * as name(p1,p2)==value into an instance. doMethod dispatches on the name and resolves controls by
 * numeric id, either under CTrade.m_mainCtrl or under the page that owns the triggering control.
 * It returns 1, 0 or -1 to tell the caller whether to continue, finish or skip, and its branches
 * send requests through RequestManager, copy attributes between controls, allocate subscription
 * quantities, persist saved login groups through DbStore and open dialogs. The station speed test
 * shares static state: showNettestDlg fills the address array, row list and adapter, nettest
 * starts one SpeedThread per address, and each thread posts its result to the main-looper handler,
 * where updateNettest reorders rows and advances mNettestIndex until every address has reported.
 */
package com.alnozo.trade.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.alnozo.stock.R;
import cn.galvizo.StockFrameManager;
import com.alnozo.trade.request.ControlInfo;
import com.alnozo.trade.request.RefreshManager;
import com.alnozo.trade.request.ServerAddress;
import com.alnozo.trade.request.Session;
import com.alnozo.trade.request.NetTestHelper;
import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.request.FieldValue;
import com.alnozo.trade.request.RequestManager;
import cn.galvizo.data.DataWriter;
import com.alnozo.trade.storage.DbStore;
import cn.galvizo.data.DataReader;
import com.alnozo.trade.ctrls.keys.ControlKeys;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;
import com.alnozo.trade.ctrls.ui.EmClassGridMenu;
import com.alnozo.trade.ctrls.ui.EmClassStackPage;
import com.alnozo.trade.ctrls.ui.EmClassTable;
import com.alnozo.trade.ctrls.ui.EmClassToolbar;
import com.alnozo.trade.ctrls.ui.EmInputButton;
import com.alnozo.trade.ctrls.ui.EmInputCombo;
import com.alnozo.trade.ctrls.ui.EmInputCtrl;
import com.alnozo.trade.ctrls.ui.EmInputRichLabel;
import com.alnozo.trade.ctrls.ui.CtrlFactory;
import com.alnozo.trade.protocol.model.MarketInfo;
import com.alnozo.trade.protocol.model.MarketItem;
import com.alnozo.trade.market.info.MessageParser;
import com.alnozo.trade.market.info.NameFormatter;
import com.alnozo.trade.protocol.model.UserInfo;
import com.alnozo.trade.util.CodeConverter;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.order.TradeNavigator;
import com.alnozo.trade.order.UpdateManager;
import com.alnozo.ui.SWWebViewPage;

import java.lang.reflect.Field;
import java.net.Socket;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

/**
 * 下发方法对象，方法与页面无关
 */
public class EmMethod {
    /**
     * doMethod returns the literal values 1, 0 and -1 rather than these names, so the two must
     * stay equal; 1 follows a sent request or posted message, 0 a local action, and -1 missing
     * parameters or controls.
     */
    public final static int EXECUTE_CONTINUE = 1; //继续下发下一个方法
    public final static int EXECUTE_FINISH = 0; //结束下发方法
    public final static int EXECUTE_SKIP = -1; //不执行任何动作

    /**
     * Static callback used only by the gotoPage_Extension branch, which calls dataAccount(true,
     * userName) when the pending action is 1113 or 1117; nothing in this class assigns it, so it
     * has to be set beforehand or that call throws NullPointerException.
     */
    public static GetRequestAccountCallBack RequestAccountCallBack;

    // 请求
    public static String METHOD_REQUEST = "request";
    /**
     * Every METHOD_ name here is matched with equals against the parsed method name in doMethod;
     * the fields are static and not final, so reassigning one changes which script text reaches
     * its branch. This one reads the package id from the VALUE attribute of the control named by
     * the first parameter and sends the owning page's rows.
     */
    public static String METHOD_REQUEST_BY_EDIT = "requestByEdit";

    /**
     * Needs Session.accountInfo and a non-empty saved-login list; the fields of the first saved
     * group become the single request row, and the one parameter is the package id.
     */
    public static String METHOD_REQUEST_LOGIN = "requestLogin";

    /**
     * Guarded by mIsShowAlert, so a second dispatch within one second returns -1 without sending;
     * accepts two, three or four parameters, as parsed in the doMethod branch.
     */
    public static String METHOD_ON_CONFIRM = "onConfirm";

    /**
     * Takes the same parameter shapes as onConfirm but sends the page's rows through
     * RequestManager.send and has no one-second guard.
     */
    public static String METHOD_ON_CONFIRM_EXTENSION = "onConfirm_Extension";
    /**
     * Handled by onConfirmAlert, which can ask page.confirmRequest to confirm a list of keys with
     * labels before sending.
     */
    public static String METHOD_ON_CONFIRM_ALERT = "onConfirm_Alert";
    public static String METHOD_CURRENTTIMEMILLIS = "TimeMillisInner";
    public static String METHOD_RESET_CURRENTTIMEMILLIS = "ResetTimeMillisInner";

    // 刷新客户端
    public static String METHOD_REFRESH = "refresh";

    // 取值、赋值
    public static String METHOD_SET = "set";
    /**
     * With one parameter behaves like set; with two, filters the rule records by the condition in
     * the second parameter through getDataStoragesByIf and gives the matches to the control named
     * by the first.
     */
    public static String METHOD_SETIF = "setIf";
    /**
     * Copies the first non-zero field of a single rule record into a target control on the current
     * page; see setIfZero.
     */
    public static String METHOD_SETIFZERO = "setIfZero";
    /**
     * Like setIfZero, but reads the candidate values from rich label controls on screen instead of
     * from a rule record.
     */
    public static String METHOD_SETIFZERO_SELECT = "setIfZeroSelect";
    /**
     * The second parameter is a '*'-separated list of key=value pairs that becomes one init record
     * on a child of the current page.
     */
    public static String METHOD_ADDINIT = "addInit";
    /**
     * Builds one record from the text under key 9999 of the rule record, split into entries by '|'
     * and each entry into id and value at the first '*'; for example "10*a|20*b" gives 10 to a and
     * 20 to b.
     */
    public static String METHOD_SET_EXTEND = "set_extend";
    /**
     * Shows the text under key 9999 of the rule record as a system message, but only when it is
     * not blank after trimming.
     */
    public static String METHOD_GET_AFFICHE = "get_affiche";
    /**
     * Writes "0", "1" or "2" into a control according to the market code of the triggering
     * control's value; the mapping is spelled out in the doMethod branch.
     */
    public static String METHOD_SETMONEYTYPE = "setMoneyType";
    /**
     * Hides the second control when the first control's text is found in the market table, and
     * returns -1 when it is not.
     */
    public static String METHOD_SETHIDECTRL = "setHideCtrl";
    /**
     * Writes the market code of the triggering control's value as decimal text, or "0" when the
     * value is not in the market table.
     */
    public static String METHOD_SETMARKETTYPE = "setMarketType";
    /**
     * Five parameters: list control, money control, used and left display controls, and a
     * condition string; the allocation itself is done by avgMoneyGet.
     */
    public static String METHOD_AVGMONEY_SETIF = "avgMoneySetIf";
    /**
     * Same five parameters as avgMoneySetIf, but the allocation is done by avgShareGet, which adds
     * whole lots of every stock in rounds.
     */
    public static String METHOD_AVGSHARE_SETIF = "avgShareSetIf";
    /**
     * Three parameters: list control, money control and condition; each selected stock gets the
     * whole amount divided by its price, rounded down to its lot size.
     */
    public static String METHOD_CONMONEY_SETIF = "conMoneySetIf";
    /**
     * Five parameters like avgMoneySetIf, but only the list and money controls take part; the
     * allocation is done by DITSetIf.
     */
    public static String METHOD_DIY_SETIF = "DIYSetIf";
    /**
     * Shows the cost of the triggering table's current row as used money and the money left after
     * it.
     */
    public static String METHOD_SETCONMONEY = "setConMoney";
    /**
     * Shows price times count as used money and the remainder as left money, keeping the full
     * amount as left when the cost exceeds it.
     */
    public static String METHOD_SETDIYMONEY = "setDIYMoney";
    /**
     * The parameter count picks the overload: two copy the same attribute from the triggering
     * control, three write a literal, four copy from another control, and six copy one control's
     * attribute into two others.
     */
    public static String METHOD_SETATTR = "setAttr";
    /**
     * Runs the success or failure actions of the triggering control depending on whether the
     * attribute equals the comparison value, or equals "true" when no ==value was given.
     */
    public static String METHOD_GETATTR = "getAttr";
    /**
     * Writes the triggering control's FLAG attribute into the attribute named by the second
     * parameter of the control named by the first.
     */
    public static String METHOD_SETATTRFROMFLAG = "setAttrFromFlag";
    /**
     * Writes the triggering control's attribute named by the third parameter, with the fourth
     * parameter appended, into another control.
     */
    public static String METHOD_SETATTRWITHEXT = "setAttrWithExt";
    /**
     * Script text must use the literal exactly as spelled here. A pending stock account in
     * UserInfo is written once and then cleared; otherwise the triggering control's FLAG is used.
     */
    public static String METHOD_SETATTSTOCKACCOUNT = "setAttAtockAccount";

    // 页面
    public static String METHOD_GOTOPAGE = "gotoPage";

    /**
     * Chooses between switching pages and resuming a pending trade action recorded in
     * TradeNavigator; the order of checks is in the doMethod branch.
     */
    public static String METHOD_GOTOPAGE_EXTENSION = "gotoPage_Extension";
    /**
     * Sets the activity title to an attribute of the control named by the first parameter.
     */
    public static String METHOD_SETTITLE = "setTitle";

    // 组件重置、清除
    public static String METHOD_ERSET = "reset";
    /**
     * Refreshes and shows every direct child of the current page except the listed ids and
     * children that own a dialog or popup.
     */
    public static String METHOD_RESET_EXCEPT = "resetExcept";
    /**
     * Clears the value of each listed control, looked up anywhere under the main control.
     */
    public static String METHOD_CLEAR = "clear";
    /**
     * Clears every direct child of the current page except the listed ids and children that own a
     * dialog or popup.
     */
    public static String METHOD_CLEAR_EXCEPT = "clearExcept";

    // 资金账户
    public static String METHOD_SETACCOUNT = "setAccount";
    /**
     * Tags the target control with "sz" or "sh" from the market of the triggering control's value;
     * see setEntrustType.
     */
    public static String METHOD_SETENTRUSTTYPE = "setEntrustType";

    // 安全验证
    public static String METHOD_ON_OK = "onOk";
    /**
     * Two parameters, unit control and count control; the count must be non-zero and a whole
     * multiple of the unit unless the unit is 1.
     */
    public static String METHOD_ON_CHECK = "onCheck";
    /**
     * One parameter is the message, two are title and message; $V{key} markers are filled from the
     * first rule record when there is one.
     */
    public static String METHOD_SHOWALERT = "showAlert";
    /**
     * Returns -1 at the first listed input control that reports itself invalid; missing ids and
     * non-input controls are skipped.
     */
    public static String METHOD_CHECK = "check";

    // 弹出式组件
    public static String METHOD_SHOWPAGE = "showPage";
    /**
     * Dismisses the dialog of the named control, or its popup dialog when it has no dialog.
     */
    public static String METHOD_CLOSEPAGE = "closePage";
    /**
     * Behaves exactly like closePage.
     */
    public static String METHOD_CLOSEPAGE_EXTENSION = "closePage_Extension";

    /**
     * Two parameters, a control id and a boolean; returns 0 only when logged in and the control
     * exists, otherwise reacts to TradeNavigator.currentDialog.
     */
    public static String METHOD_ISLOGIN = "isLogin";

    /**
     * Opens the page as a non-popup with the flag set, so an existing instance is cleared and a
     * new one is built without being shown first.
     */
    public static String METHOD_LOCKPAGE = "lockPage";

    // 输入组件
    public static String METHOD_SHOWLIST = "showList";
    /**
     * Toggles the table: selects every row unless all are already selected, in which case it
     * unselects them all.
     */
    public static String METHOD_SELECTALL = "selectAll";

    // 通用控件
    public static String METHOD_CALL = "call";
    /**
     * Selects the combo entry at CTrade's stored index when it is in range, otherwise a random
     * entry.
     */
    public static String METHOD_DYNAMICSELECTION = "dynamicSelection";

    /**
     * Moves the named combo to its next entry; the control must exist and be an EmInputCombo, or
     * the cast throws.
     */
    public static String METHOD_NEXTSELECTION = "nextSelection";

    /**
     * Posts the triggering control's success actions to the main looper and returns 1.
     */
    public static String METHOD_TOMAINTHREAD = "toMainThread";

    /**
     * Calls resetRetryCount on the named combo; the control must exist and be an EmInputCombo.
     */
    public static String METHOD_CLEARREPEATNNUM = "clearReapetNum";

    // 选项卡
    public static String METHOD_SHOWNEXT = "showNext";
    /**
     * showNext and showPrev return 0 only when the stack page actually moved, so -1 also covers
     * being at either end.
     */
    public static String METHOD_SHOWPREV = "showPrev";
    /**
     * hasNext and hasPrev branch into the triggering control's success or failure actions instead
     * of reporting the result as a return value.
     */
    public static String METHOD_HASNEXT = "hasNext";
    public static String METHOD_HASPREV = "hasPrev";

    // 本地数据
    public static String METHOD_LOAD = "load";
    /**
     * Parameters are a storage key and control ids; the field values of those controls become a
     * new first saved group and replace any group holding the same identity field.
     */
    public static String METHOD_SAVE = "save";
    /**
     * Parameters are a storage key and the id of the list that shows saved groups; the triggering
     * control's Integer tag gives the row to remove.
     */
    public static String METHOD_UNSAVE = "unsave";
    /**
     * Writes session account data into controls, either by type code for single values or as the
     * whole or filtered account record list.
     */
    public static String METHOD_GLOBALSET = "globalSet";
    // 保存账号到全局变量
    public static String METHOD_SETGLOBAL = "setGlobal";
    /**
     * Fills a control with one record per saved login group.
     */
    public static String METHOD_LOCALSET = "localSet";
    /**
     * Fills a control with the first field of the first non-empty saved group.
     */
    public static String METHOD_LOCALACCOUNTSET = "localAccountSet";
    // 加载站点信息
    public static String METHOD_LOADSITE = "loadSite";
    /**
     * Three parameters: old, new and confirmation password controls, checked in that order.
     */
    public static String METHOD_CHECKPWD = "checkPwd";
    /**
     * Two parameters: count and unit controls; the count must be non-zero and a multiple of a
     * non-zero unit.
     */
    public static String METHOD_CHECKENTRUST = "checkEntrust";

    /**
     * Binds one or more '*'-separated rule ids to the control id in the second parameter through
     * ControlKeys' rule manager.
     */
    public static String METHOD_SETRULES = "setRules";
    /**
     * Copies the rules of the input control named second onto the control named first.
     */
    public static String METHOD_SETRULES_EXTENSION = "setRules_Extension";

    // 跳转到其他应用
    public static String METHOD_RUN_MODULE = "runModule";
    /**
     * Switches to the given page only when a target page id is stored and login has succeeded.
     */
    public static String METHOD_RUN_GRID = "runGrid";
    // 退出事件
    public static String METHOD_ONEXIT = "onExit";
    /**
     * Hides the keyboard and error window and passes the back key to the first toolbar; the result
     * of OnBack is discarded and the branch returns 0.
     */
    public static String METHOD_ONBACK = "onBack";
    /**
     * Branches into success actions when the toolbar can handle back or there is no main control,
     * failure actions otherwise.
     */
    public static String METHOD_CANBACK = "canBack";
    /**
     * One parameter shows an exit confirmation; three parameters let the toolbar take the back key
     * first and show the dialog only when it does not.
     */
    public static String METHOD_ONEXITALERT = "onExitAlert";
    /**
     * Needs exactly three parameters and then returns 0; any other count returns -1.
     */
    public static String METHOD_ONSEARCH = "onSearch";

    // finish 交易界面
    public static String METHOD_FINISH = "onfinish";

    // 输入组件的值全部大写处理
    public static String METHOD_UPCASE = "upcase";
    //切换主站
    public static String METHOD_CONNECT = "connect";
    //检测速度
    public static String METHOD_CONNECTTEST = "connectTest";
    //弹出菜单
    public static String METHOD_SHOWPOPMENU = "showPopMenu";

    /**
     * Shows an error text on the input control named first; non-input controls are ignored, but
     * the branch still returns 0.
     */
    public static String METHOD_SHOWERROR = "showError";

    /**
     * Calls updateList only when the control already has a list adapter.
     */
    public static String METHOD_UPDATELIST = "updateList";

    /**
     * Returns 0 only when the input control reports that a list was closed.
     */
    public static String METHOD_CLOSELIST = "closeList";

    /**
     * The control's VALUE is a number of minutes, converted to seconds for CTrade.startLocker;
     * zero or negative values start nothing.
     */
    public static String METHOD_STARTLOCKER = "startLocker";
    /**
     * restartLocker and cancelLocker take no parameters and return 0.
     */
    public static String METHOD_RESTARTLOCKER = "restartLocker";
    public static String METHOD_CANCELLOCKER = "cancelLocker";

    /**
     * equals compares VALUE texts exactly, so "1.0" and "1" are unequal, while greaterThan and
     * lessThan compare the texts as doubles.
     */
    public static String METHOD_EQUALS = "equals";
    /**
     * notEquals runs failure actions when the texts match and success actions when they differ.
     */
    public static String METHOD_NOTEQUALS = "notEquals";
    /**
     * With three parameters, a first parameter of "true" makes the test inclusive; two parameters
     * compare strictly.
     */
    public static String METHOD_LESSTHAN = "lessThan";
    /**
     * Same inclusive flag as lessThan: "true" turns greater-than into greater-or-equal.
     */
    public static String METHOD_GREATERTHAN = "greaterThan";

    /**
     * Three combo ids; the third combo's data becomes the option list of the first two.
     */
    public static String METHOD_SETBUFFINDEX = "setBuffIndex";
    /**
     * Requests focus on the named control, which must exist under the main control.
     */
    public static String METHOD_FOCUSE = "focuse";

    // 测速
    protected static SimpleAdapter mNettestAdapter = null;
    /**
     * Rows of the speed-test list, each a map with "address" holding a display name and "time"
     * holding result text; SpeedThread and updateNettest reorder it while the test runs, so a
     * row's position is not its address index.
     */
    protected static List mNettestData = null;
    /**
     * Next position to receive a result; updateNettest increments it and SpeedThread moves each
     * finished row to it, so rows end up in completion order before any speed swaps.
     */
    protected static int mNettestIndex = 0;
    /**
     * Set in showNettestDlg and cleared by updateNettest once every address has reported;
     * showNettestDlg refuses to open while it is set.
     */
    public static boolean mIsNettest = false; //测速中时不要再点击
    /**
     * Set by onConfirm and cleared one second later on the main handler, giving a one-second
     * window in which further onConfirm dispatches return -1.
     */
    public static boolean mIsShowAlert = false; //是否显示弹出框

    /**
     * The combo's value keys captured when the dialog opens; its length decides when the test is
     * complete.
     */
    protected static String[] mNettestAddresses = null;

    /**
     * Page that owns the speed test: nettest_2 sends its request on it and updateNettest finds the
     * control with id 9341 inside it.
     */
    protected static EmClassCtrl mNettestPage = null;
    /**
     * Bound to the main looper, so work posted from SpeedThread threads and from delayed checks
     * runs on the UI thread, where the adapter and list are touched.
     */
    protected static Handler handler = new Handler(Looper.getMainLooper());

    // 方法名
    private String m_strMethodName = null;
    // 参数
    String[] m_szParams = null;
    // 请求的功能号
    private int m_iPackageId = -1;

    // 比较值
    private String m_strComparedVal = null;

    /**
     * A null comparison value means getAttr tests the attribute against "true"; parseMethod sets
     * it when the text has ==value.
     */
    public EmMethod(String method, String[] params, String comparedVal) {
        setMethodName(method);
        setParams(params);
        setComparedVal(comparedVal);
    }

    /**
     * Reached through RequestAccountCallBack; gotoPage_Extension passes true and the session user
     * name.
     */
    public interface GetRequestAccountCallBack {
        public void dataAccount(boolean ret, String userName);
    }

    // 测速线程：连接指定站点并回报耗时
    class SpeedThread extends Thread {
        /**
         * Host passed straight to Socket, so resolving a name is part of the timed connect.
         */
        private final String ip;
        /**
         * Port stays a string until run parses it; an unparsable port fails inside the try and is
         * reported as a connection failure.
         */
        private final String port;
        /**
         * The row map is captured at construction, so the result reaches the right row even after
         * other threads' results have moved rows around.
         */
        private final Map item;

        /**
         * index must be a valid position in mNettestData when the thread is created; nettest
         * passes the loop index over the address array.
         */
        SpeedThread(String ip, String port, int index) {
            this.ip = ip;
            this.port = port;
            this.item = (Map) mNettestData.get(index);
        }

        /**
         * Times a plain TCP connect and produces either text such as 85ms or a failure text;
         * updateNettest relies on the "ms" suffix to tell success from failure and parses the
         * number before it.
         */
        public void run() {
            long start = System.currentTimeMillis();
            String time;
            Socket socket = null;
            try {
                // Any exception, including a refused or timed-out connect and a non-numeric port,
                // lands in the catch below.
                socket = new Socket(ip, Integer.parseInt(port));
                time = (System.currentTimeMillis() - start) + "ms";
            } catch (Exception e) {
                time = "连接失败";
            } finally {
                // The socket is only a probe, so it is closed right away whether or not the
                // connect was timed.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            final String result = time;
            // Results are applied on the main looper so that list and adapter changes happen on
            // the UI thread one at a time.
            handler.post(new Runnable() {
                public void run() {
                    // While the test runs, the finished row is moved to the next result position,
                    // so the first thread to finish lands at index 0. Example: rows A, B, C with C
                    // finishing first gives C, A, B, and updateNettest then writes C's time into
                    // position 0. After the test ends the row stays where it is.
                    if (mIsNettest && mNettestData.remove(item)) {
                        mNettestData.add(mNettestIndex, item);
                    }
                    // When the test is no longer running this only re-enables the test control.
                    updateNettest(result);
                }
            });
        }
    }

    // 解析请求方法
    public void request(EmClassCtrl ctrl, int packageId, Vector rows) {
        // Remembered so getPackageId reports the last package sent by this method.
        m_iPackageId = packageId;
        RequestManager requestManager = RequestManager.getInstance();
        requestManager.send(m_iPackageId, ctrl, rows);
    }

    // 设置刷新属性
    private void Refresh(EmClassCtrl ctrl, int behavior, int keysCode, String[] values, int refreshID) {
        // Rows come from the page itself; the refresh flag is raised only after RefreshManager has
        // registered the behaviour.
        Vector rows = ctrl.getRows();
        RefreshManager.getInstance().refresh(behavior, ctrl, rows, keysCode, values, refreshID);
        RefreshManager.getInstance().setNeedRefresh(true);
    }

    /**
     * 主题匹配
     *
     * @param idOrKeyCodes 主题的ID或存取key数组
     * @param ctrl         未给出规则ID时取其ID
     */
    private static void RuleTheme(String[] idOrKeyCodes, EmClassCtrl ctrl) {
        // The first element is one rule id or several joined by '*'; the optional second element
        // is the target id, otherwise ctrl's id is used. Example: {"10*20", "7"} calls setRule(10,
        // 7) and setRule(20, 7).
        int curIds[] = null;
        if (idOrKeyCodes[0].indexOf("*") != -1) {
            String[] values = idOrKeyCodes[0].split("\\*");

            if (values.length > 0) {
                curIds = new int[values.length];
                for (int i = 0; i < values.length; i++) {
                    curIds[i] = CodeConverter.toInt(values[i]);
                }
            }
        } else {
            int id = CodeConverter.toInt(idOrKeyCodes[0]);
            curIds = new int[]{id};
        }

        // Arrays longer than two leave the target at -1.
        int id = -1;
        if (idOrKeyCodes.length == 1) {
            id = ctrl.getCtrlId();
        } else if (idOrKeyCodes.length == 2) {
            id = CodeConverter.toInt(idOrKeyCodes[1]);
        }

        if (curIds != null) {
            for (int i = 0; i < curIds.length; i++) {
                ControlKeys.getRuleManager().setRule(curIds[i], id);
            }
        }
    }

    /**
     * Applies a pushed quote list to the child with the given id while refreshing is enabled; a
     * missing child or disabled refresh switches the refresh flag off instead. The list is applied
     * only when it is non-empty, rules are registered and the first record has key 8467.
     */
    public static void UpdateStock(EmBaseCtrl ctrl, int id, Vector addypooll) {
        EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(id);
        if (m_mainCtrl != null && RefreshManager.getInstance().isEnabled()) {
            //判断当前返回的股票行情是否有效
            if (addypooll != null && addypooll.size() != 0 && RefreshManager.getInstance().getRules() != null
                    && RefreshManager.getInstance().getRules().length != 0
                    && ((DataRecord) addypooll.get(0)).hasKey(8467)) {
                // Values above 1,000,000 keep only their last six digits before the canUpdate
                // check: 12345678 becomes "345678", while 987654 is used as is.
                int curPrice = ((DataRecord) addypooll.get(0)).getInt(8467);
                String StrPrice = null;
                if (curPrice > 1000000) {
                    StrPrice = String.valueOf(curPrice).substring(String.valueOf(curPrice).length() - 6);
                } else {
                    StrPrice = String.valueOf(curPrice);
                }
                // RefreshManager decides from this text whether the data may be applied; when it
                // refuses, nothing is changed.
                if (!RefreshManager.getInstance().canUpdate(StrPrice)) {
                    System.out.println("不能更新");
                } else if (m_mainCtrl instanceof EmClassCtrl) {
                    System.out.println("更新:" + StrPrice);
                    m_mainCtrl.setData(addypooll);
                    // Re-binds the registered rules after new data, with the rule page as the
                    // default target; getRules was checked to be non-empty above, which RuleTheme
                    // needs for its element 0.
                    RuleTheme(RefreshManager.getInstance().getRules(), RefreshManager.getInstance().getRulesPage());
                }
            }
        } else {
            RefreshManager.getInstance().setNeedRefresh(false);
        }
    }

    /**
     * Reflectively sets the framework Dialog's private mShowing back to true, so the dismiss call
     * that follows actually closes a dialog that keepDialog had marked as hidden. It reads the
     * field from the direct superclass of the dialog's class, so it depends on that class layout;
     * failures are printed and ignored.
     */
    static void distoryDialog(DialogInterface dialog) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField(
                    "mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true，使对话框可以正常关闭
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Numbers with six or more digits are split after the second and fourth digits, so 143015
     * gives "14:30:15"; a five-digit value such as 93015 is returned unchanged.
     */
    public static String getFormatTime(int time) {
        String s = String.valueOf(time);
        if (s.length() >= 6) {
            return s.substring(0, 2) + ":" + s.substring(2, 4) + ":" + s.substring(4);
        }
        return s;
    }

    /**
     * Looks the drawable up by name in the app's own package; returns 0 for null inputs, and
     * Resources.getIdentifier also returns 0 when no such resource exists.
     */
    public static int getResIdByImageName(Context context, String imageName) {
        if (context != null && imageName != null) {
            return context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + imageName, null, null);
        }
        return 0;
    }

    // 用记录中的值替换表达式中的 $V{key}
    public static String getStringFromExpress(String express, DataRecord record) {
        // The matcher scans the original text, so replacing into express does not disturb
        // matching, and String.replace swaps every copy of a marker at once. Example: "Buy $V{10}
        // at $V{20}" with 10 mapped to x and 20 to y gives "Buy x at y".
        Matcher matcher = Pattern.compile("\\$V\\{[^}]*\\}").matcher(express);
        while (matcher.find()) {
            String group = matcher.group();
            if (group != null) {
                int key = CodeConverter.toInt(group.substring(group.indexOf("{") + 1, group.lastIndexOf("}")));
                express = express.replace(group, record.getString(key));
            }
        }
        return express;
    }

    // 用页面中输入组件的文本替换表达式中的 $V{id}
    public static String getStringFromExpress(String express, EmClassCtrl page) {
        // Each marker's id names a child of the page; input controls contribute their text
        // preceded by a line break, and markers for other or missing controls are left in place.
        Matcher matcher = Pattern.compile("\\$V\\{[^}]*\\}").matcher(express);
        while (matcher.find()) {
            String group = matcher.group();
            if (group != null) {
                EmBaseCtrl emCtrl = page.getChild(
                        CodeConverter.toInt(group.substring(group.indexOf("{") + 1, group.lastIndexOf("}"))));
                if (emCtrl instanceof EmInputCtrl) {
                    express = express.replace(group, "\n" + ((EmInputCtrl) emCtrl).getText());
                }
            }
        }
        return express;
    }

    /**
     * Static twin of getAttr; returns null when no control has that id.
     */
    public static String get_Attr(int okCtrl, String idd) {
        EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(okCtrl);
        return m_mainCtrl != null ? m_mainCtrl.getAttr(idd) : null;
    }

    /**
     * Reflectively sets mShowing to false right after show, so the framework's own dismiss after a
     * button or item click finds the dialog not showing and leaves it open; distoryDialog restores
     * the flag before a deliberate dismiss.
     */
    private static void keepDialog(DialogInterface dialog) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField(
                    "mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为false，使点击按钮后对话框不关闭
            field.set(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录信息 读取
     */
    private Vector load(String storageKey) {
        // Reads the layout written by save: an int group count, then per group an int field count
        // followed by int key and string value pairs. Returns null when the key is null or nothing
        // is stored; if reading fails part way, the groups read so far are returned.
        Vector vecLoginInfo = null;
        if (storageKey != null) {
            // Same database and table names as save; both must change together.
            DbStore db = DbStore.open(CTrade.m_instance.getContext(), "trade_info", "trade_custom_info");
            try {
                byte[] bytes = db.read(storageKey);
                if (bytes != null) {
                    DataReader dr = new DataReader(storageKey, bytes);
                    // 总组数
                    int iGroupCount = dr.readInt();
                    vecLoginInfo = new Vector();
                    for (int i = 0; i < iGroupCount; i++) {
                        // 一组信息
                        Vector vecOneAccount = new Vector();

                        // 字段数
                        int iFieldCount = dr.readInt();
                        for (int ii = 0; ii < iFieldCount; ii++) {
                            int iKey = dr.readInt();
                            String value = dr.readString();
                            vecOneAccount.add(new FieldValue(iKey, value));
                        }
                        vecLoginInfo.add(vecOneAccount);
                    }
                    // 读取完毕
                    dr.close();
                } else {
                    vecLoginInfo = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The store is closed in every case, including after a read failure.
                db.close();
            }
        }
        return vecLoginInfo;
    }

    /**
     * Points NetTestHelper at the address at mNettestIndex as server 1, copies it into CTrade's
     * trade server and port, marks that row as connecting and sends request 1503 on the speed-test
     * page. It relies on showNettestDlg having filled the address array, rows and adapter.
     */
    public static void nettest_2() {
        CTrade.recornot = false;

        String[] values = parseIpAndPort(mNettestAddresses[mNettestIndex]);
        NetTestHelper netTestHelper = NetTestHelper.getInstance();
        if (netTestHelper != null) {
            CTrade.m_strTradePort = values[1];
            CTrade.m_strTradeServer = values[0];
            Hashtable<Integer, ServerAddress> mServers =
                    new Hashtable<Integer, ServerAddress>();
            ServerAddress mServer = new ServerAddress(values[0], values[1]);
            mServers.put(new Integer(1), mServer);
            netTestHelper.setServers(mServers);
        }

        Map bindDataItem = (Map) mNettestData.get(mNettestIndex);
        bindDataItem.put("time", "连接中...");
        mNettestAdapter.notifyDataSetChanged();
        mNettestAdapter.notifyDataSetInvalidated();
        RequestManager requestManager = RequestManager.getInstance();
        requestManager.sendRequest(1503, mNettestPage, null, false);
    }

    /**
     * Splits at the first colon and trims both halves; with no colon the port defaults to "80",
     * and a null or blank address gives two empty strings. Example: "host:8000" gives {"host",
     * "8000"}.
     */
    public static String[] parseIpAndPort(String address) {
        String[] ret;

        if ((address == null) || (address.trim().length() == 0)) {
            ret = new String[]{"", ""};
        } else {
            int index = address.indexOf(":");
            if (index == -1) {
                ret = new String[]{address.trim(), "80"};
            } else {
                String ip1 = address.substring(0, index).trim();
                String ip2 = address.substring(index + 1).trim();
                ret = new String[]{ip1, ip2};
            }
        }
        return ret;
    }

    // 解析形如 name(p1,p2)==value 的方法描述
    public static EmMethod parseMethod(String text) {
        // Returns null for null or blank text; otherwise the text must contain '(' and a later
        // ')', because substring is called with their positions.
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        // Only the first "==" splits; everything after it becomes the comparison value. Example:
        // "getAttr(5,visible)==false" gives name getAttr, parameters {5, visible} and comparison
        // value false.
        int compareIndex = text.indexOf("==");
        if (compareIndex != -1) {
            String methodText = text.substring(0, compareIndex);
            String comparedVal = text.substring(compareIndex + 2);
            EmMethod method = parseMethod(methodText);
            method.setComparedVal(comparedVal);
            return method;
        }
        int start = text.indexOf("(");
        int end = text.lastIndexOf(")");
        String name = text.substring(0, start);
        // Parameters are split on every comma and trimmed, so no parameter can contain a comma;
        // "f()" yields a single empty parameter rather than none.
        String[] params = text.substring(start + 1, end).split(",");
        if (params.length != 0) {
            String[] trimmed = new String[params.length];
            for (int i = 0; i < params.length; i++) {
                trimmed[i] = params[i].trim();
            }
            return new EmMethod(name, trimmed, null);
        }
        return new EmMethod(name, null, null);
    }

    /**
     * 登录信息 保存
     */
    private boolean save(String storageKey, Vector vecLoginInfos) {
        // Writes the same layout load reads, replacing whatever was stored under the key. Field
        // values go through String.valueOf, so a null value is stored as the text "null". Returns
        // true whenever both arguments are non-null, even if writing threw.
        if (storageKey != null && vecLoginInfos != null) {
            DbStore db = null;
            try {
                db = DbStore.open(CTrade.m_instance.getContext(), "trade_info", "trade_custom_info");

                // 先清除原始内容
                db.delete(storageKey);

                // 保存所有组
                int iGroupCount = vecLoginInfos.size();
                DataWriter dw = new DataWriter();
                dw.writeInt(iGroupCount);
                for (int i = 0; i < iGroupCount; i++) {
                    Vector vecOneAccount = (Vector) vecLoginInfos.get(i);
                    // 字段数
                    dw.writeInt(vecOneAccount.size());
                    // 字段数据
                    for (int ii = 0; ii < vecOneAccount.size(); ii++) {
                        FieldValue fieldValue = (FieldValue) vecOneAccount.get(ii);
                        dw.writeInt(fieldValue.fieldId);
                        dw.writeString(String.valueOf(fieldValue.value));
                    }
                }
                // 写入文件
                db.write(storageKey, dw.buffer.toByteArray());

                // 清理
                dw.close();

                // Saving also sets the login globals: mRZRQlogin is true only for the key
                // "RZRQlogin", and login success, trade change and navigator readiness are all
                // set. unsave restores these flags around its own call.
                if (storageKey.equals("RZRQlogin")) {
                    CTrade.mRZRQlogin = true;
                } else {
                    CTrade.mRZRQlogin = false;
                }
                CTrade.mLoginSuccess = true;
                CTrade.mTradeIsChanged = true;
                TradeNavigator.tradeReady = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 删除操作
     */
    private boolean unsave(String storageKey, int pos) {
        // Removes the group at pos from the in-memory list and rewrites storage. The four global
        // flags are copied before save and restored after it, because save sets them as if a login
        // had just succeeded. Out-of-range positions and an empty list return false without
        // touching storage.
        boolean bSuccess = false;
        if (storageKey != null) {
            Vector vecLoginInfo = CTrade.m_instance.mVtLoginInfos;
            if ((vecLoginInfo != null) && (vecLoginInfo.size() > 0)) {
                // 删除
                if (pos >= 0 && pos < vecLoginInfo.size()) {
                    vecLoginInfo.remove(pos);
                    boolean rzrqLogin = CTrade.mRZRQlogin;
                    boolean loginSuccess = CTrade.mLoginSuccess;
                    boolean tradeIsChanged = CTrade.mTradeIsChanged;
                    boolean tradeReady = TradeNavigator.tradeReady;
                    bSuccess = save(storageKey, vecLoginInfo);
                    CTrade.mRZRQlogin = rzrqLogin;
                    CTrade.mLoginSuccess = loginSuccess;
                    CTrade.mTradeIsChanged = tradeIsChanged;
                    TradeNavigator.tradeReady = tradeReady;
                }
            }
        }
        return bSuccess;
    }

    // 更新测速结果
    public static void updateNettest(final String time) {
        if (!mIsNettest) {
            if (mNettestPage != null) {
                EmBaseCtrl m_testBtn = null;

                if (mNettestPage.getChild(9341) != null) {
                    m_testBtn = mNettestPage.getChild(9341);
                }

                if (m_testBtn != null && (m_testBtn instanceof EmInputButton)) {
                    ((EmInputButton) m_testBtn).setEnabled(true);
                }
            }
        } else {
            if (mNettestAddresses != null) {
                Map bindDataItem1 = (Map) mNettestData.get(mNettestIndex);
                bindDataItem1.put("time", time);
                // Compares with the row just above; rows are swapped when the row above failed and
                // this one succeeded, or when both succeeded and the one above was slower.
                // Example: above "120ms" and current "80ms" gives a swap. A row above with empty
                // time counts as failed.
                if (mNettestIndex > 0 && mNettestIndex < mNettestAddresses.length) {
                    Map bindDataItem2 = (Map) mNettestData.get(mNettestIndex - 1);
                    String temp = (String) bindDataItem2.get("time");

                    if (temp.indexOf("ms") == -1) {
                        if (time.indexOf("ms") != -1) { // 换节点
                            mNettestData.remove(bindDataItem1);
                            mNettestData.remove(bindDataItem2);
                            mNettestData.add(mNettestIndex - 1, bindDataItem1);
                            mNettestData.add(mNettestIndex, bindDataItem2);
                        }
                    } else {
                        if (time.indexOf("ms") != -1) {
                            // Strips the trailing "ms" before parsing, so a time text of 85ms
                            // parses to 85.
                            int ms1 = Integer.parseInt(temp.substring(0, temp.length() - 2));
                            int ms2 = Integer.parseInt(time.substring(0, time.length() - 2));
                            if (ms1 > ms2) { // 换节点
                                mNettestData.remove(bindDataItem1);
                                mNettestData.remove(bindDataItem2);
                                mNettestData.add(mNettestIndex - 1, bindDataItem1);
                                mNettestData.add(mNettestIndex, bindDataItem2);
                            }
                        }
                    }
                }

                mNettestAdapter.notifyDataSetChanged();
                mNettestAdapter.notifyDataSetInvalidated();

                // The index counts reported results, so the test ends after as many results as
                // there are addresses, whichever addresses they came from.
                if (++mNettestIndex >= mNettestAddresses.length) {
                    if (mNettestPage != null) {
                        EmBaseCtrl m_testBtn = null;

                        if (mNettestPage.getChild(9341) != null) {
                            m_testBtn = mNettestPage.getChild(9341);
                        }

                        // Here the inner button view is enabled, while the idle branch above calls
                        // setEnabled on the control itself.
                        if (m_testBtn != null && (m_testBtn instanceof EmInputButton) &&
                                ((EmInputButton) m_testBtn).button != null) {
                            ((EmInputButton) m_testBtn).button.setEnabled(true);
                        }
                    }
                    mIsNettest = false;
                }
            }
        }
    }

    /**
     * 合计申购
     */
    public Vector DITSetIf(double money, Vector addypooll) {
        if (addypooll == null || addypooll.size() == 0) {
            return null;
        }

        int size = addypooll.size();
        float[] price = new float[size]; // 每一支股票的申购单价
        int[] currentBuyCount = new int[size]; // 每一支股票的申购单位
        long[] avgCount = new long[size];

        for (int i = 0; i < size; i++) {
            DataRecord dr = (DataRecord) addypooll.get(i);
            MarketItem marketItem = Session.marketInfo.findItem(dr.getString(8105));
            if (marketItem != null) {
                if (marketItem.isSzMarket()) {
                    currentBuyCount[i] = 500;
                } else {
                    currentBuyCount[i] = 1000;
                }
            } else {
                currentBuyCount[i] = 1000;
            }

            // The price text under key 8107 is parsed with Float.parseFloat, which throws on
            // non-numeric text.
            price[i] = Float.parseFloat(dr.getString(8107));
            avgCount[i] = (long) (money / price[i]);
            // Integer division followed by multiplication rounds down to a whole lot.
            avgCount[i] = avgCount[i] / currentBuyCount[i] * currentBuyCount[i];
        }

        {
            DataRecord dr;
            MarketItem marketItem;
            for (int i = 0; i < size; i++) {
                dr = (DataRecord) addypooll.get(i);
                marketItem = Session.marketInfo.findItem(dr.getString(8105));
                String code = dr.getString(8105);
                String name = dr.getString(8106);
                // Each record gains the quantity, a name with a suffix, the formatted code, the
                // lot size and the fixed value "14" under key 8111; then the account record for
                // its market is merged in.
                dr.put(8108, Long.valueOf(avgCount[i]));
                code = NameFormatter.format(code);
                dr.put(8106, name + "申购");
                dr.put(8112, code);
                DataRecord ds = null;
                int lots;
                if (marketItem != null) {
                    lots = marketItem.isSzMarket() ? 500 : 1000;
                    ds = Session.accountInfo.getRecordByMarket(marketItem.marketCode);
                } else {
                    lots = 1000;
                    // Codes missing from the market table take the account record for market byte
                    // 0x30.
                    ds = Session.accountInfo.getRecordByMarket((byte) 0x30);
                }
                dr.put(8501, Integer.valueOf(lots));
                dr.merge(ds);
                dr.put(8111, "14");
            }
        }

        return addypooll;
    }

    /**
     * Returns whether the first toolbar under the main control handled back; false when there is
     * no main control or no toolbar.
     */
    public boolean OnBack() {
        if (CTrade.m_mainCtrl != null) {
            Vector toolbars = CTrade.m_mainCtrl.findCtrlsByType("toolbar");
            if (toolbars.size() > 0) {
                EmClassGridMenu toolbar = (EmClassGridMenu) toolbars.get(0);
                return toolbar.handleBack();
            }
        }
        return false;
    }

    /**
     * Null arguments fall back to default title and button texts. The positive button calls
     * doMethod with EmAction.ACTION_ONCLICK; the negative button and cancelling by back key or
     * outside touch both use ACTION_ONCLICK_FAILED, so dismissing counts as declining. A null ctrl
     * makes the buttons close the dialog without further action.
     */
    public void OnExitAlert(String msg, String positive, String negative, final EmBaseCtrl ctrl) {
        if (positive == null) {
            positive = "确定";
        }

        if (negative == null) {
            negative = "取消";
        }

        if (msg == null) {
            msg = "您确认要退出在线交易？";
        }

        AlertDialog dialog = new AlertDialog.Builder(CTrade.m_instance.getContext())
                .setTitle(msg)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (ctrl != null) {
                            doMethod(EmAction.ACTION_ONCLICK, ctrl);
                        }
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (ctrl != null) {
                            doMethod(EmAction.ACTION_ONCLICK_FAILED, ctrl);
                        }
                    }
                })
                .create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (ctrl != null) {
                    doMethod(EmAction.ACTION_ONCLICK_FAILED, ctrl);
                }
            }
        });
        dialog.show();
    }

    /**
     * Offers the back key to the first toolbar and returns true when it took it; otherwise shows
     * the exit dialog and returns false. The main control must exist.
     */
    public boolean OnExitEvent(String msg, String positive, String negative, final EmBaseCtrl ctrl) {
        Vector vtToolbars = CTrade.m_mainCtrl.findCtrlsByType("toolbar");
        if (vtToolbars.size() > 0) {
            EmClassToolbar toolbar = (EmClassToolbar) vtToolbars.get(0);
            if (!toolbar.handleBack()) {
                OnExitAlert(msg, positive, negative, ctrl);
                return false;
            } else {
                return true;
            }
        } else {
            OnExitAlert(msg, positive, negative, ctrl);
            return false;
        }
    }

    /**
     * 平均起购(总申购金额，金额显示，余额显示，股票列表)
     */
    public Vector avgMoneyGet(double money, EmBaseCtrl ctrl1, EmBaseCtrl ctrl2, Vector addypooll) {
        // Spreads the money evenly by amount. The step is the largest single-lot cost; each round
        // raises the per-stock budget by that step, buys budget divided by price rounded down to
        // whole lots, and keeps the last allocation whose total stays below the money. Example:
        // 25000 across A at 10 with lot 1000 and B at 5 with lot 500 gives step 10000; round one
        // buys 1000 A and 2000 B for 20000 and is kept, round two costs 40000 and stops, leaving
        // 5000.
        if (addypooll == null || addypooll.size() == 0) { // 没有股票可买
            return null;
        }

        int size = addypooll.size();
        float[] lotMoney = new float[size]; // 每一支股票一个申购单位的金额
        float[] price = new float[size]; // 每一支股票的申购单价
        long[] currentBuyCount = new long[size]; // 每一支股票的申购单位
        long[] avgCount = new long[size];
        // 选择好的申购额数组
        long[] currentBuyCountA = new long[size];
        double total = 0;
        double count = 0;

        for (int i = 0; i < size; i++) {
            DataRecord dr = (DataRecord) addypooll.get(i);
            MarketItem marketItem = Session.marketInfo.findItem(dr.getString(8105));
            if (marketItem != null) {
                if (marketItem.isSzMarket()) { // 深圳市场
                    currentBuyCount[i] = 500L;
                } else { // 上海市场
                    currentBuyCount[i] = 1000L;
                }
            } else {
                currentBuyCount[i] = 1000L;
            }

            price[i] = Float.parseFloat(dr.getString(8107));
            lotMoney[i] = price[i] * currentBuyCount[i];
            total = lotMoney[i] > total ? lotMoney[i] : total;
        }
        //总共用了多少钱
        double waste = 0;
        double closeness = 0;
        // Ends once a round reaches the money; an allocation exactly equal to the money is not
        // kept, because the test is strictly below.
        while (waste < money && total > 0) {
            waste = 0;
            count += total;
            for (int i = 0; i < size; i++) {
                // The quotient is cast to int before dividing by the lot, so rounding goes down to
                // whole lots.
                avgCount[i] = (int) (count / price[i]) / currentBuyCount[i] * currentBuyCount[i];
                waste += (double) (price[i] * avgCount[i]);
            }
            if (waste < money) {
                for (int i = 0; i < size; i++) {
                    currentBuyCountA[i] = avgCount[i];
                }
                closeness = waste;
            }
        }

        //剩余资金
        double leave = money - closeness;

        {
            DataRecord dr;
            MarketItem marketItem;

            for (int i = 0; i < size; i++) {
                dr = (DataRecord) addypooll.get(i);
                String code = dr.getString(8105);
                String name = dr.getString(8106);
                code = NameFormatter.format(code);
                dr.put(8106, name + "申购");
                dr.put(8108, Long.valueOf(currentBuyCountA[i]));
                dr.put(8112, code);
                marketItem = Session.marketInfo.findItem(dr.getString(8105));
                dr.merge(marketItem != null ? Session.accountInfo.getRecordByMarket(marketItem.marketCode)
                        : Session.accountInfo.getRecordByMarket((byte) 0x30));
                dr.put(8111, "14");
            }
        }

        // DecimalFormat "00.000" pads to at least two integer digits and three decimals, so 5000
        // shows as 5000.000 and 3.5 as 03.500; zero is shown as 0.
        String Money = (closeness == 0) ? "0" : new DecimalFormat("00.000").format(closeness);
        if (ctrl1 != null) {
            ctrl1.applyProperty(ControlKeys.VALUE, Money, null);
        }

        String Lest = (leave == 0) ? "0" : new DecimalFormat("00.000").format(leave);
        if (ctrl2 != null) {
            ctrl2.applyProperty(ControlKeys.VALUE, Lest, null);
        }

        return addypooll;
    }

    /**
     * 按申购单位平均分配(总申购金额，金额显示，余额显示，股票列表)
     */
    public Vector avgShareGet(double money, EmBaseCtrl ctrl1, EmBaseCtrl ctrl2, Vector addypooll) {
        // Spreads the money by shares: each round adds one lot of every stock while the running
        // cost stays below the money. Example: 25000 across A at 10 with lot 1000 and B at 5 with
        // lot 500; one round costs 12500, so round one is kept, round two reaches 25000 and stops,
        // leaving 12500. Money of zero or less allocates nothing.
        if (addypooll == null || addypooll.size() == 0) { // 没有股票可买
            return null;
        }

        int size = addypooll.size();
        float[] lotMoney = new float[size]; // 每一支股票一个申购单位的金额
        float[] price = new float[size]; // 每一支股票的申购单价
        long[] currentBuyCount = new long[size]; // 每一支股票的申购单位
        // 选择好的申购额数组
        long[] currentBuyCountA = new long[size];

        for (int i = 0; i < size; i++) {
            DataRecord dr = (DataRecord) addypooll.get(i);
            MarketItem marketItem = Session.marketInfo.findItem(dr.getString(8105));
            if (marketItem != null) {
                if (marketItem.isSzMarket()) { // 深圳市场
                    currentBuyCount[i] = 500L;
                } else { // 上海市场
                    currentBuyCount[i] = 1000L;
                }
            } else {
                currentBuyCount[i] = 1000L;
            }

            price[i] = Float.parseFloat(dr.getString(8107));
            lotMoney[i] = price[i] * currentBuyCount[i];
        }
        double count = 0;
        double closeness = 0;
        // count accumulates the full cost of every round, including the last one that is not kept;
        // closeness holds the last kept total.
        while (count < money) {
            double waste = 0;
            for (int i = 0; i < size; i++) {
                waste += (double) (price[i] * currentBuyCount[i]);
            }
            count += waste;
            if (count < money) {
                for (int i = 0; i < size; i++) {
                    currentBuyCountA[i] += currentBuyCount[i];
                }
                closeness = count;
            }
        }

        //剩余资金
        double leave = money - closeness;

        {
            DataRecord dr;
            MarketItem marketItem;

            for (int i = 0; i < size; i++) {
                dr = (DataRecord) addypooll.get(i);
                String code = dr.getString(8105);
                String name = dr.getString(8106);
                code = NameFormatter.format(code);
                dr.put(8106, name + "申购");
                dr.put(8108, Long.valueOf(currentBuyCountA[i]));
                dr.put(8112, code);
                marketItem = Session.marketInfo.findItem(dr.getString(8105));
                dr.merge(marketItem != null ? Session.accountInfo.getRecordByMarket(marketItem.marketCode)
                        : Session.accountInfo.getRecordByMarket((byte) 0x30));
                dr.put(8111, "14");
            }
        }

        String Money = (closeness == 0) ? "0" : new DecimalFormat("00.000").format(closeness);
        if (ctrl1 != null) {
            ctrl1.applyProperty(ControlKeys.VALUE, Money, null);
        }

        String Lest = (leave == 0) ? "0" : new DecimalFormat("00.000").format(leave);
        if (ctrl2 != null) {
            ctrl2.applyProperty(ControlKeys.VALUE, Lest, null);
        }
        return addypooll;
    }

    /**
     * True when there is no main control; otherwise asks the first toolbar, and false when there
     * is none.
     */
    public boolean canBack() {
        boolean bRet = false;
        if (CTrade.m_mainCtrl != null) {
            Vector toolbars = CTrade.m_mainCtrl.findCtrlsByType("toolbar");
            if (toolbars.size() > 0) {
                EmClassGridMenu toolbar = (EmClassGridMenu) toolbars.get(0);
                bRet = toolbar.canHandleBack();
            }
        } else {
            bRet = true;
        }
        return bRet;
    }

    public void check() {
    }

    /**
     * Clears the value of the control with that id when it exists.
     */
    public void clear(int okCtrl) {
        EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(okCtrl);
        if (m_mainCtrl != null) {
            m_mainCtrl.clearValue();
        }
    }

    /**
     * Same per-stock allocation as DITSetIf, dividing the whole amount by each price and rounding
     * down to the lot, but without storing the lot size under key 8501. Null or empty input
     * returns null, which the caller still passes to setData.
     */
    public Vector conMoneySetIf(double money, Vector addypooll) {
        if (addypooll == null || addypooll.size() == 0) { // 没有股票可买
            return null;
        }

        int size = addypooll.size();
        float[] price = new float[size]; // 每一支股票的申购单价
        int[] currentBuyCount = new int[size]; // 每一支股票的申购单位
        long[] avgCount = new long[size];

        for (int i = 0; i < size; i++) {
            DataRecord dr = (DataRecord) addypooll.get(i);
            MarketItem marketItem = Session.marketInfo.findItem(dr.getString(8105));
            if (marketItem != null) {
                if (marketItem.isSzMarket()) { // 深圳市场
                    currentBuyCount[i] = 500;
                } else { // 上海市场
                    currentBuyCount[i] = 1000;
                }
            } else {
                currentBuyCount[i] = 1000;
            }
            price[i] = Float.parseFloat(dr.getString(8107));
            avgCount[i] = (long) (money / price[i]);
            avgCount[i] = avgCount[i] / currentBuyCount[i] * currentBuyCount[i];
        }

        {
            DataRecord dr;
            MarketItem marketItem;

            for (int i = 0; i < size; i++) {
                dr = (DataRecord) addypooll.get(i);
                String code = dr.getString(8105);
                String name = dr.getString(8106);
                code = NameFormatter.format(code);
                dr.put(8106, name + "申购");
                dr.put(8108, Long.valueOf(avgCount[i]));
                dr.put(8112, code);
                marketItem = Session.marketInfo.findItem(dr.getString(8105));
                dr.merge(marketItem != null ? Session.accountInfo.getRecordByMarket(marketItem.marketCode)
                        : Session.accountInfo.getRecordByMarket((byte) 0x30));
                dr.put(8111, "14");
            }
        }
        return addypooll;
    }

    /**
     * Runs this method with neither a rule record nor rule records.
     */
    public int doMethod(int index, EmBaseCtrl ctrl) {
        return doMethod(index, ctrl, null, null);
    }

    /**
     * index is used as a row position by set and setIf; ruleRecord and ruleRecords carry data from
     * a response or a menu selection. Returns -1 for a missing name, for requests in UI debug mode
     * and when there is no main control. ctrl must be non-null, since its id is read before any
     * branch.
     */
    public int doMethod(int index, EmBaseCtrl ctrl, DataRecord ruleRecord, Vector ruleRecords) {
        if (m_szParams != null && m_szParams.length > 0) {
            String log = "dbg------>" + m_strMethodName + "::参数: " + m_szParams[0];
        }
        if (m_strMethodName == null) {
            return -1;
        }
        if (CTrade.bUiDebug && METHOD_REQUEST.equals(m_strMethodName)) {
            return -1;
        }
        if (CTrade.m_mainCtrl == null) {
            return -1;
        }
        int ctrlId = ctrl.getCtrlId();
        // 找到所在的页面
        EmClassCtrl emIndex;
        // Finds the page that owns ctrl: a class control whose type is not "class" uses its parent
        // class, any other control climbs at most two parent levels to reach a "class" type, and
        // the main control is the fallback when no parent is found.
        if (ctrl instanceof EmClassCtrl) {
            if (!ctrl.getType().equals("class")) {
                emIndex = ctrl.getParentClass();
            } else {
                emIndex = (EmClassCtrl) ctrl;
            }
        } else {
            emIndex = ctrl.getParentClass();
            if (emIndex != null) {
                if (!emIndex.getType().equals("class")) {
                    emIndex = emIndex.getParentClass();
                }
            } else {
                emIndex = CTrade.m_mainCtrl;
            }
        }
        if (emIndex == null) {
            emIndex = CTrade.m_mainCtrl;
        }

        // The first parameter names a control whose VALUE holds the package id; that control must
        // exist.
        if (METHOD_REQUEST_BY_EDIT.equals(m_strMethodName)) {
            String packageText = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]))
                    .getAttr(ControlKeys.VALUE);
            Log.e("", packageText);
            Vector rows = emIndex.getRows();
            request(emIndex, CodeConverter.toInt(packageText), rows);
            return 1;
        } else if (METHOD_REQUEST.equals(m_strMethodName)) {
            // One parameter: the package id, sent with the page's own rows.
            if (m_szParams.length == 1) {
                Vector rows = emIndex.getRows();
                request(emIndex, CodeConverter.toInt(m_szParams[0]), rows);
                return 1;
            } else if (m_szParams.length == 2) {
                DataRecord record = new DataRecord();
                String[] ids = m_szParams[0].split("\\*");
                if (ids.length > 0) {
                    for (int i = 0; i < ids.length; i++) {
                        EmBaseCtrl emCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(ids[i]));
                        if (emCtrl != null) {
                            if (emCtrl instanceof EmClassCtrl) {
                                record.merge(((EmClassCtrl) emCtrl).getCurrentRecord());
                            } else if (emCtrl instanceof EmInputCtrl) {
                                if (emCtrl.getExtFieldValue() != null) {
                                    record.addField(emCtrl.getExtFieldValue());
                                } else {
                                    record.addField(emCtrl.getFieldValue());
                                }
                            }
                        }
                    }
                }
                // 起止日期都是今天时按0查询
                if (record.hasKey(8219) && record.hasKey(8220)) {
                    // Compared as integers in yyyyMMdd form, so both keys must hold today's date
                    // in that form to be reset.
                    int today = CodeConverter.toInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
                    int startDate = record.getInt(8219);
                    int endDate = record.getInt(8220);
                    if (today == startDate && today == endDate) {
                        record.put(8219, Integer.valueOf(0));
                        record.put(8220, Integer.valueOf(0));
                    }
                }
                // The record is attached before the request so that the request is built from it.
                emIndex.setRequestRecord(record);
                Vector rows = emIndex.getRows();
                request(emIndex, CodeConverter.toInt(m_szParams[1]), rows);
                return 1;
            }
            return -1;
        } else if (METHOD_REFRESH.equals(m_strMethodName)) {
            // Five parameters: behavior, key code, rules, rules page and refresh id. Rules are
            // passed on only when the rules text contains '*'; for example "10*20" with page 7
            // gives {"10*20", "7"}, the same shape RuleTheme reads. A single id without '*' passes
            // null.
            if (m_szParams.length == 5) {
                int behavior = CodeConverter.toInt(m_szParams[0]);
                int keysCode = CodeConverter.toInt(m_szParams[1]);
                String rules = m_szParams[2];
                String rulesPage = m_szParams[3];
                int refreshID = CodeConverter.toInt(m_szParams[4]);
                Refresh(emIndex, behavior, keysCode, rules.indexOf("*") != -1 ? new String[]{rules, rulesPage} : null,
                        refreshID);
                return 0;
            }
            return -1;
        } else if (METHOD_SETBUFFINDEX.equals(m_strMethodName)) {
            // Acts only when all three ids are combos, and returns 0 either way.
            if (m_szParams.length == 3) {
                EmBaseCtrl emCtrl1 = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                EmBaseCtrl emCtrl2 = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[1]));
                EmBaseCtrl emCtrl3 = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[2]));
                if (emCtrl2 instanceof EmInputCombo && emCtrl1 instanceof EmInputCombo
                        && emCtrl3 instanceof EmInputCombo) {
                    setBuffIndex((EmInputCombo) emCtrl1, (EmInputCombo) emCtrl2, ((EmInputCombo) emCtrl3).getData());
                }
            }
            return 0;
        } else if (METHOD_REQUEST_LOGIN.equals(m_strMethodName)) {
            // Needs a session account; the first saved login group becomes the only request row.
            if (Session.accountInfo == null) {
                return -1;
            }
            if (CTrade.m_instance.mVtLoginInfos != null && CTrade.m_instance.mVtLoginInfos.size() != 0) {
                if (m_szParams.length == 1) {
                    Vector group = (Vector) CTrade.m_instance.mVtLoginInfos.get(0);
                    DataRecord record = new DataRecord();
                    for (int i = 0; i < group.size(); i++) {
                        record.addField((FieldValue) group.get(i));
                    }
                    Vector rows = new Vector();
                    rows.add(record);
                    request(emIndex, CodeConverter.toInt(m_szParams[0]), rows);
                    return 1;
                }
            }
            return -1;
        } else if (METHOD_SET.equals(m_strMethodName)) {
            // Each parameter is a target id; set receives index as the source row when there are
            // no rule records.
            for (int i = 0; i < m_szParams.length; i++) {
                set(index, ctrl, CodeConverter.toInt(m_szParams[i]), ruleRecords);
            }
            return 0;
        } else if (METHOD_SET_EXTEND.equals(m_strMethodName)) {
            Vector vcord = new Vector();
            // Nothing happens unless the rule record carries non-empty text under key 9999.
            // Entries without '*' or with an id of zero or less are skipped.
            if (ruleRecord != null && ruleRecord.getString(9999).length() > 0) {
                String[] name = ruleRecord.getString(9999).split("\\|");
                if (name != null && name.length > 0) {
                    DataRecord dr = new DataRecord();
                    for (int i = 0; i < name.length; i++) {
                        int line = name[i].indexOf("*");
                        if (line != -1) {
                            int tempId = CodeConverter.toInt(name[i].substring(0, line));
                            String tempValue = name[i].substring(line + 1);
                            if (tempId > 0) {
                                dr.put(tempId, tempValue);
                            }
                        }
                    }
                    vcord.add(dr);
                }
                for (int i = 0; i < m_szParams.length; i++) {
                    set(index, ctrl, CodeConverter.toInt(m_szParams[i]), vcord);
                }
            }
            return 0;
        } else if (METHOD_ADDINIT.equals(m_strMethodName)) {
            // The target is looked up on the current page rather than under the main control;
            // splitParamsBy returns null when the text has neither '*' nor '=', and then nothing
            // is added.
            if (m_szParams.length == 2) {
                EmBaseCtrl emCtrl = emIndex.getChild(CodeConverter.toInt(m_szParams[0]));
                if (emCtrl != null) {
                    Vector pairs = splitParamsBy("*", m_szParams[1]);
                    if (pairs != null) {
                        DataRecord record = new DataRecord();
                        for (int i = 0; i < pairs.size(); i++) {
                            record.put(CodeConverter.toInt(((BasicNameValuePair) pairs.get(i)).getName()),
                                    ((BasicNameValuePair) pairs.get(i)).getValue());
                        }
                        emCtrl.addInitRecord(record);
                    }
                }
            }
            return 0;
        } else if (METHOD_SETIFZERO.equals(m_strMethodName)) {
            setIfZero(index, ctrl, ruleRecord, ruleRecords, emIndex);
            return 0;
        } else if (METHOD_SETIFZERO_SELECT.equals(m_strMethodName)) {
            setIfZeroSelect(index, ctrl, ruleRecord, ruleRecords, emIndex);
            return 0;
        } else if (METHOD_AVGMONEY_SETIF.equals(m_strMethodName)) {
            // Requires the list and money controls and a non-null selection; the used and left
            // displays may be missing.
            if (m_szParams.length == 5) {
                EmBaseCtrl listCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                EmBaseCtrl moneyCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[1]));
                EmBaseCtrl usedCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[2]));
                EmBaseCtrl leftCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[3]));
                Vector selected = getDataStoragesByIf(m_szParams[4], ruleRecords);
                if (listCtrl != null && moneyCtrl != null && selected != null) {
                    listCtrl.setData(avgMoneyGet(CodeConverter.toDouble(moneyCtrl.getAttr(ControlKeys.VALUE)),
                            usedCtrl, leftCtrl, selected));
                    return 0;
                }
            }
            return -1;
        } else if (METHOD_AVGSHARE_SETIF.equals(m_strMethodName)) {
            if (m_szParams.length == 5) {
                EmBaseCtrl listCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                EmBaseCtrl moneyCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[1]));
                EmBaseCtrl usedCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[2]));
                EmBaseCtrl leftCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[3]));
                Vector selected = getDataStoragesByIf(m_szParams[4], ruleRecords);
                if (listCtrl != null && moneyCtrl != null && selected != null) {
                    listCtrl.setData(avgShareGet(CodeConverter.toDouble(moneyCtrl.getAttr(ControlKeys.VALUE)),
                            usedCtrl, leftCtrl, selected));
                    return 0;
                }
            }
            return -1;
        } else if (METHOD_DIY_SETIF.equals(m_strMethodName)) {
            if (m_szParams.length == 5) {
                EmBaseCtrl listCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                EmBaseCtrl moneyCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[1]));
                CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[2]));
                CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[3]));
                Vector selected = getDataStoragesByIf(m_szParams[4], ruleRecords);
                if (listCtrl != null && moneyCtrl != null && selected != null) {
                    // DITSetIf receives only the money and the selection, so the display controls
                    // are not updated.
                    listCtrl.setData(DITSetIf(CodeConverter.toDouble(moneyCtrl.getAttr(ControlKeys.VALUE)), selected));
                    return 0;
                }
            }
            return -1;
        } else if (METHOD_CONMONEY_SETIF.equals(m_strMethodName)) {
            // The selection is not required here: conMoneySetIf returns null for a null or empty
            // selection, and that null is set on the list.
            if (m_szParams.length == 3) {
                EmBaseCtrl listCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                EmBaseCtrl moneyCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[1]));
                Vector selected = getDataStoragesByIf(m_szParams[2], ruleRecords);
                if (listCtrl != null && moneyCtrl != null) {
                    listCtrl.setData(conMoneySetIf(CodeConverter.toDouble(moneyCtrl.getAttr(ControlKeys.VALUE)),
                            selected));
                    return 0;
                }
            }
            return -1;
        } else if (METHOD_DIY_SETIF.equals(m_strMethodName)) {
            if (m_szParams.length == 5) {
                EmBaseCtrl listCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                EmBaseCtrl moneyCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[1]));
                EmBaseCtrl usedCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[2]));
                EmBaseCtrl leftCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[3]));
                Vector selected = getDataStoragesByIf(m_szParams[4], ruleRecords);
                if (listCtrl != null && moneyCtrl != null && selected != null) {
                    listCtrl.setData(avgShareGet(CodeConverter.toDouble(moneyCtrl.getAttr(ControlKeys.VALUE)),
                            usedCtrl, leftCtrl, selected));
                    return 0;
                }
            }
            return -1;
        } else if (METHOD_FOCUSE.equals(m_strMethodName)) {
            CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0])).requestFocus();
            return 0;
        } else if (METHOD_SETCONMONEY.equals(m_strMethodName)) {
            // Uses the triggering table's current row: key 8107 times key 8108 is the used amount.
            // Example: 10.5 times 1000 with 20000 in the money control shows 10500.000 used and
            // 9500.000 left.
            if (m_szParams.length == 3) {
                EmBaseCtrl moneyCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                EmBaseCtrl usedCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[1]));
                EmBaseCtrl leftCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[2]));
                if (ctrl instanceof EmClassTable && moneyCtrl != null) {
                    DataRecord dr = ((EmClassTable) ctrl).getCurrentRecord();
                    if (dr != null) {
                        double money = CodeConverter.toDouble(moneyCtrl.getAttr(ControlKeys.VALUE));
                        //当前委托股票金额
                        double currentMoney = dr.getDouble(8107) * dr.getLong(8108);
                        double leftMoney = money - currentMoney;
                        if (usedCtrl != null) {
                            String curMoney = (currentMoney == 0) ? "0" : new DecimalFormat("00.000").format(currentMoney);
                            usedCtrl.applyProperty(ControlKeys.VALUE, curMoney, null);
                        }
                        if (leftCtrl != null) {
                            String Lest = (leftMoney == 0) ? "0" : new DecimalFormat("00.000").format(leftMoney);
                            leftCtrl.applyProperty(ControlKeys.VALUE, Lest, null);
                        }
                        return 0;
                    }
                }
            }
            return -1;
        } else if (METHOD_SETDIYMONEY.equals(m_strMethodName)) {
            // All five controls must exist. Example: price 10, count 500 and money 4000 give a
            // cost of 5000, which exceeds the money, so used shows 0 and left shows 4000.000; with
            // money 8000, used shows 5000.000 and left 3000.000.
            if (m_szParams.length == 5) {
                EmBaseCtrl priceCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                EmBaseCtrl countCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[1]));
                EmBaseCtrl moneyCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[2]));
                EmBaseCtrl usedCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[3]));
                EmBaseCtrl leftCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[4]));
                if (priceCtrl != null && countCtrl != null && moneyCtrl != null && usedCtrl != null && leftCtrl != null) {
                    double price = CodeConverter.toDouble(priceCtrl.getAttr(ControlKeys.VALUE));
                    // The count is read with toInt and widened to long.
                    long count = CodeConverter.toInt(countCtrl.getAttr(ControlKeys.VALUE));
                    double money = CodeConverter.toDouble(moneyCtrl.getAttr(ControlKeys.VALUE));
                    double currentMoney = price * count;
                    double leftMoney = money - currentMoney;
                    // 资金不足时不扣减
                    if (leftMoney < 0) {
                        currentMoney = 0;
                    } else {
                        money = leftMoney;
                    }
                    if (usedCtrl != null) {
                        String curMoney = (currentMoney == 0) ? "0" : new DecimalFormat("00.000").format(currentMoney);
                        usedCtrl.applyProperty(ControlKeys.VALUE, curMoney, null);
                    }
                    if (leftCtrl != null) {
                        String Lest = (money == 0) ? "0" : new DecimalFormat("00.000").format(money);
                        leftCtrl.applyProperty(ControlKeys.VALUE, Lest, null);
                    }
                }
                return 0;
            }
            return -1;
        } else if (METHOD_SETIF.equals(m_strMethodName)) {
            // Two parameters: target id and condition; the filtered records replace the target's
            // data only when the filter produced a list.
            if (m_szParams.length == 1) {
                set(index, ctrl, CodeConverter.toInt(m_szParams[0]), ruleRecords);
                return 0;
            } else if (m_szParams.length == 2) {
                EmBaseCtrl emCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                Vector selected = getDataStoragesByIf(m_szParams[1], ruleRecords);
                if (emCtrl != null && selected != null) {
                    emCtrl.setData(selected);
                }
                return 0;
            }
            return -1;
        } else if (METHOD_SETATTR.equals(m_strMethodName)) {
            // Three parameters write the literal third value; two copy the same attribute name
            // from the triggering control; four copy attribute p4 of control p3 into attribute p2
            // of control p1; six read attribute p6 of control p5 and write it to attribute p2 of
            // p1 and attribute p4 of p3. Other counts do nothing but still return 0.
            if (m_szParams.length == 3) {
                setAttr(CodeConverter.toInt(m_szParams[0]), m_szParams[1], m_szParams[2]);
            } else if (m_szParams.length == 2) {
                setAttr(CodeConverter.toInt(m_szParams[0]), m_szParams[1], ctrl.getAttr(m_szParams[1]));
            } else if (m_szParams.length == 4) {
                setAttr(CodeConverter.toInt(m_szParams[0]), m_szParams[1], CodeConverter.toInt(m_szParams[2]),
                        m_szParams[3]);
            } else if (m_szParams.length == 6) {
                setAttr(CodeConverter.toInt(m_szParams[0]), m_szParams[1], CodeConverter.toInt(m_szParams[2]),
                        m_szParams[3], CodeConverter.toInt(m_szParams[4]), m_szParams[5]);
            }
            return 0;
        } else if (METHOD_SETTITLE.equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                setTitle(CodeConverter.toInt(m_szParams[0]), m_szParams[1]);
            }
            return 0;
        } else if (METHOD_NOTEQUALS.equals(m_strMethodName)) {
            // Missing controls or values return -1 without running any actions; otherwise the
            // cursor moves first, then the success or failure actions run.
            if (m_szParams.length == 2) {
                EmBaseCtrl emCtrl1 = emIndex.getChild(CodeConverter.toInt(m_szParams[0]));
                EmBaseCtrl emCtrl2 = emIndex.getChild(CodeConverter.toInt(m_szParams[1]));
                if (emCtrl1 != null && emCtrl2 != null) {
                    String value1 = emCtrl1.getAttr(ControlKeys.VALUE);
                    String value2 = emCtrl2.getAttr(ControlKeys.VALUE);
                    if (value1 != null && value2 != null) {
                        // moveToNextCursor runs before choosing success or failure, the same order
                        // used by every comparison branch here.
                        EmActionManager.getInstance().moveToNextCursor(ctrl);
                        if (!value1.equals(value2)) {
                            EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                        } else {
                            EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                        }
                        return 0;
                    }
                }
            }
            return -1;
        } else if (METHOD_GREATERTHAN.equals(m_strMethodName)) {
            boolean orEqual = false;
            double value1;
            double value2;
            if (m_szParams.length == 2) {
                EmBaseCtrl emCtrl1 = emIndex.getChild(CodeConverter.toInt(m_szParams[0]));
                EmBaseCtrl emCtrl2 = emIndex.getChild(CodeConverter.toInt(m_szParams[1]));
                if (emCtrl1 == null || emCtrl2 == null) {
                    return -1;
                }
                String text1 = emCtrl1.getAttr(ControlKeys.VALUE);
                String text2 = emCtrl2.getAttr(ControlKeys.VALUE);
                if (text1 == null || text2 == null) {
                    return -1;
                }
                value1 = CodeConverter.toDouble(text1);
                value2 = CodeConverter.toDouble(text2);
            } else {
                if (m_szParams.length != 3) {
                    return -1;
                }
                if (m_szParams[0].equals("true")) {
                    orEqual = true;
                }
                EmBaseCtrl emCtrl1 = emIndex.getChild(CodeConverter.toInt(m_szParams[1]));
                EmBaseCtrl emCtrl2 = emIndex.getChild(CodeConverter.toInt(m_szParams[2]));
                if (emCtrl1 == null || emCtrl2 == null) {
                    return -1;
                }
                String text1 = emCtrl1.getAttr(ControlKeys.VALUE);
                String text2 = emCtrl2.getAttr(ControlKeys.VALUE);
                if (text1 == null || text2 == null) {
                    return -1;
                }
                value1 = CodeConverter.toDouble(text1);
                value2 = CodeConverter.toDouble(text2);
            }
            EmActionManager.getInstance().moveToNextCursor(ctrl);
            if (orEqual) {
                if (value1 >= value2) {
                    EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                } else {
                    EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                }
            } else if (value1 > value2) {
                EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
            } else {
                EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
            }
            return 0;
        } else if (METHOD_LESSTHAN.equals(m_strMethodName)) {
            // Mirror of greaterThan with the comparison reversed: with the flag true, 2 against 3
            // runs success, and so does 2 against 2.
            boolean orEqual = false;
            double value1;
            double value2;
            if (m_szParams.length == 2) {
                EmBaseCtrl emCtrl1 = emIndex.getChild(CodeConverter.toInt(m_szParams[0]));
                EmBaseCtrl emCtrl2 = emIndex.getChild(CodeConverter.toInt(m_szParams[1]));
                if (emCtrl1 == null || emCtrl2 == null) {
                    return -1;
                }
                String text1 = emCtrl1.getAttr(ControlKeys.VALUE);
                String text2 = emCtrl2.getAttr(ControlKeys.VALUE);
                if (text1 == null || text2 == null) {
                    return -1;
                }
                value1 = CodeConverter.toDouble(text1);
                value2 = CodeConverter.toDouble(text2);
            } else {
                if (m_szParams.length != 3) {
                    return -1;
                }
                if (m_szParams[0].equals("true")) {
                    orEqual = true;
                }
                EmBaseCtrl emCtrl1 = emIndex.getChild(CodeConverter.toInt(m_szParams[1]));
                EmBaseCtrl emCtrl2 = emIndex.getChild(CodeConverter.toInt(m_szParams[2]));
                if (emCtrl1 == null || emCtrl2 == null) {
                    return -1;
                }
                String text1 = emCtrl1.getAttr(ControlKeys.VALUE);
                String text2 = emCtrl2.getAttr(ControlKeys.VALUE);
                if (text1 == null || text2 == null) {
                    return -1;
                }
                value1 = CodeConverter.toDouble(text1);
                value2 = CodeConverter.toDouble(text2);
            }
            EmActionManager.getInstance().moveToNextCursor(ctrl);
            if (orEqual) {
                if (value1 <= value2) {
                    EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                } else {
                    EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                }
            } else if (value1 < value2) {
                EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
            } else {
                EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
            }
            return 0;
        } else if (METHOD_EQUALS.equals(m_strMethodName)) {
            // Compares the VALUE texts exactly, so "1.0" and "1" count as different.
            if (m_szParams.length == 2) {
                EmBaseCtrl emCtrl1 = emIndex.getChild(CodeConverter.toInt(m_szParams[0]));
                EmBaseCtrl emCtrl2 = emIndex.getChild(CodeConverter.toInt(m_szParams[1]));
                if (emCtrl1 != null && emCtrl2 != null) {
                    String value1 = emCtrl1.getAttr(ControlKeys.VALUE);
                    String value2 = emCtrl2.getAttr(ControlKeys.VALUE);
                    if (value1 != null && value2 != null) {
                        EmActionManager.getInstance().moveToNextCursor(ctrl);
                        if (value1.equals(value2)) {
                            EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                        } else {
                            EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                        }
                        return 0;
                    }
                }
            }
            return -1;
        } else if (METHOD_UPCASE.equals(m_strMethodName)) {
            // The control is looked up on the current page and must be an input control.
            if (m_szParams.length == 1) {
                EmBaseCtrl emCtrl = emIndex.getChild(CodeConverter.toInt(m_szParams[0]));
                if (emCtrl != null && emCtrl instanceof EmInputCtrl) {
                    upcase((EmInputCtrl) emCtrl);
                    return 0;
                }
            }
            return -1;
        } else if (METHOD_GETATTR.equals(m_strMethodName)) {
            // Without a comparison value, success means the attribute is exactly "true"; with one,
            // it must equal the text after ==. A missing control or attribute returns -1 without
            // running any actions.
            if (m_szParams.length == 2) {
                String attr = getAttr(CodeConverter.toInt(m_szParams[0]), m_szParams[1]);
                if (attr != null) {
                    EmActionManager.getInstance().moveToNextCursor(ctrl);
                    if (m_strComparedVal == null) {
                        if (attr.equals("true")) {
                            EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                        } else {
                            EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                        }
                    } else if (attr.equals(m_strComparedVal)) {
                        EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                    } else {
                        EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                    }
                    return 0;
                }
            }
            return -1;
        } else if (METHOD_SETATTRFROMFLAG.equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                String flag = ctrl.getAttr(ControlKeys.FLAG);
                setAttr(CodeConverter.toInt(m_szParams[0]), m_szParams[1], flag);
                return 0;
            }
            return -1;
        } else if (METHOD_SETATTSTOCKACCOUNT.equals(m_strMethodName)) {
            if (m_szParams.length == 2) {
                // The pending account is consumed once: it is written and then cleared, so the
                // next call falls back to the FLAG attribute.
                if (UserInfo.pendingStockAccount.length() > 0) {
                    setAttr(CodeConverter.toInt(m_szParams[0]), m_szParams[1], UserInfo.pendingStockAccount);
                    UserInfo.pendingStockAccount = "";
                } else {
                    String flag = ctrl.getAttr(ControlKeys.FLAG);
                    setAttr(CodeConverter.toInt(m_szParams[0]), m_szParams[1], flag);
                }
                return 0;
            }
            return -1;
        } else if (METHOD_SETATTRWITHEXT.equals(m_strMethodName)) {
            if (m_szParams.length == 4) {
                // The value comes from the triggering control, and the fourth parameter is
                // appended by plain concatenation.
                String value = ctrl.getAttr(m_szParams[2]);
                setAttrWithExt(CodeConverter.toInt(m_szParams[0]), m_szParams[1], value, m_szParams[3]);
                return 0;
            }
            return -1;
        } else if (METHOD_GOTOPAGE.equals(m_strMethodName)) {
            // Switches the activity's page; the first parameter must be present.
            CTrade.m_instance.switchPage(CodeConverter.toInt(m_szParams[0]));
            return 0;
        } else if (METHOD_GOTOPAGE_EXTENSION.equals(m_strMethodName)) {
            // The test reduces to pendingAction being -1, since -1 differs from every action
            // listed. With no pending action, a stored page id wins over the parameter and the
            // trade type is applied first. With a pending action and a successful login, 1113 and
            // 1117 go to the financial page and report the account through RequestAccountCallBack,
            // while other actions open their trade page and then go back. Without login nothing
            // happens.
            if (TradeNavigator.pendingAction == -1 && 1114 != TradeNavigator.pendingAction
                    && 1115 != TradeNavigator.pendingAction && 1113 != TradeNavigator.pendingAction
                    && 1117 != TradeNavigator.pendingAction && 11101 != TradeNavigator.pendingAction
                    && 11102 != TradeNavigator.pendingAction) {
                if (CTrade.m_instance.iPageId != -1) {
                    CTrade.m_instance.IsRZRQorPUTONG(CTrade.m_instance.m_strTradeType);
                    CTrade.m_instance.switchPage();
                } else {
                    CTrade.m_instance.switchPage(CodeConverter.toInt(m_szParams[0]));
                }
            } else if (CTrade.mLoginSuccess) {
                if (1113 == TradeNavigator.pendingAction || 1117 == TradeNavigator.pendingAction) {
                    RequestAccountCallBack.dataAccount(true, Session.accountInfo.userName);
                    CTrade.m_instance.gotoFinancialAfterLoginTrade(TradeNavigator.financialType,
                            TradeNavigator.financialData);
                    return 0;
                }
                if (1113 != TradeNavigator.pendingAction && 1117 != TradeNavigator.pendingAction) {
                    TradeNavigator.instance.openTradePage(TradeNavigator.pendingAction);
                } else if (11101 == TradeNavigator.pendingAction || 11102 == TradeNavigator.pendingAction) {
                    TradeNavigator.instance.openTradePage(TradeNavigator.pendingAction);
                }
                StockFrameManager.goBack();
            }
            return 0;
        } else if (METHOD_RUN_GRID.equals(m_strMethodName)) {
            // Needs exactly one parameter, a stored page id and a successful login.
            if (m_szParams.length == 1 && CTrade.m_instance.iPageId != -1 && CTrade.mLoginSuccess) {
                CTrade.m_instance.switchPage(CodeConverter.toInt(m_szParams[0]));
            }
            return 0;
        } else if (METHOD_ERSET.equals(m_strMethodName)) {
            // Each listed control is refreshed and shown again.
            for (int i = 0; i < m_szParams.length; i++) {
                reset(CodeConverter.toInt(m_szParams[i]));
            }
            return 0;
        } else if (METHOD_RESET_EXCEPT.equals(m_strMethodName)) {
            // For each child the inner loop breaks on the first listed id that matches; only a
            // child that reaches the last parameter unmatched is refreshed. Example: with ids 3
            // and 4, children 3 and 4 are skipped and child 5 is refreshed, unless it owns a
            // dialog or popup.
            if (emIndex != null) {
                Vector vec = emIndex.getChildren();
                for (int i = 0; i < vec.size(); i++) {
                    for (int ii = 0; ii < m_szParams.length; ii++) {
                        int id = CodeConverter.toInt(m_szParams[ii]);
                        if (((EmBaseCtrl) vec.get(i)).getCtrlId() == id) {
                            break;
                        }
                        if ((ii == m_szParams.length - 1) && ((EmBaseCtrl) vec.get(i)).getDialog() == null
                                && ((EmBaseCtrl) vec.get(i)).getPopupDialog() == null) {
                            ((EmBaseCtrl) vec.get(i)).refreshContent();
                            ((EmBaseCtrl) vec.get(i)).show();
                        }
                    }
                }
            }
            return 0;
        } else if (METHOD_CLEAR.equals(m_strMethodName)) {
            for (int i = 0; i < m_szParams.length; i++) {
                clear(CodeConverter.toInt(m_szParams[i]));
            }
            return 0;
        } else if (METHOD_CLEAR_EXCEPT.equals(m_strMethodName)) {
            // Same exclusion loop as resetExcept, but unmatched children are cleared instead of
            // refreshed.
            if (emIndex != null) {
                Vector vec = emIndex.getChildren();
                for (int i = 0; i < vec.size(); i++) {
                    for (int ii = 0; ii < m_szParams.length; ii++) {
                        int id = CodeConverter.toInt(m_szParams[ii]);
                        if (((EmBaseCtrl) vec.get(i)).getCtrlId() == id) {
                            break;
                        }
                        if ((ii == m_szParams.length - 1) && ((EmBaseCtrl) vec.get(i)).getDialog() == null
                                && ((EmBaseCtrl) vec.get(i)).getPopupDialog() == null) {
                            ((EmBaseCtrl) vec.get(i)).clearValue();
                        }
                    }
                }
            }
            return 0;
        } else if (METHOD_SETACCOUNT.equals(m_strMethodName)) {
            // One parameter uses the triggering control's value as the stock code. Two parameters
            // take the first byte of the market control's value as the market code, so a value "1"
            // matches accounts whose key 8350 byte equals the character code of '1'.
            if (m_szParams.length == 1) {
                String code = ctrl.getAttr(ControlKeys.VALUE);
                setAccount(CodeConverter.toInt(m_szParams[0]), code);
            } else if (m_szParams.length == 2) {
                EmBaseCtrl marketCtrl = emIndex.getChild(CodeConverter.toInt(m_szParams[1]));
                if (marketCtrl != null) {
                    String market = marketCtrl.getAttr(ControlKeys.VALUE);
                    if (market != null && market.length() > 0) {
                        setAccountByMarket(CodeConverter.toInt(m_szParams[0]), market.getBytes()[0]);
                    }
                }
            }
            return 0;
        } else if (METHOD_SETMONEYTYPE.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                EmBaseCtrl emCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                String code = ctrl.getAttr(ControlKeys.VALUE);
                MarketItem marketItem = Session.marketInfo.findItem(code);
                if (marketItem != null) {
                    if (marketItem.marketCode != 48 && marketItem.marketCode != 49 && marketItem.marketCode != 53) {
                        if (marketItem.marketCode != 55 && marketItem.marketCode != 51) {
                            if (marketItem.marketCode == 50) {
                                emCtrl.applyProperty(ControlKeys.VALUE, "2", null);
                            }
                        } else {
                            emCtrl.applyProperty(ControlKeys.VALUE, "1", null);
                        }
                    } else {
                        emCtrl.applyProperty(ControlKeys.VALUE, "0", null);
                    }
                } else {
                    emCtrl.applyProperty(ControlKeys.VALUE, "0", null);
                }
            }
            return 0;
        } else if (METHOD_SETHIDECTRL.equals(m_strMethodName)) {
            // Both ids must name input controls because of the casts; the first one's text is
            // looked up in the market table.
            if (m_szParams.length == 2) {
                EmInputCtrl emCtrl1 = (EmInputCtrl) CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                EmInputCtrl emCtrl2 = (EmInputCtrl) CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[1]));
                // 通过代码查询市场
                if (Session.marketInfo.findItem(emCtrl1.getText()) != null) {
                    emCtrl2.applyProperty(ControlKeys.VISIBLE, "false", null);
                    return 0;
                }
                return -1;
            }
            return 0;
        } else if (METHOD_SETMARKETTYPE.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                EmBaseCtrl emCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                String code = ctrl.getAttr(ControlKeys.VALUE);
                MarketItem marketItem = Session.marketInfo.findItem(code);
                // A missing target control is skipped; the market code is written as decimal text.
                if (emCtrl != null) {
                    if (marketItem != null) {
                        emCtrl.applyProperty(ControlKeys.VALUE, String.valueOf(marketItem.marketCode), null);
                    } else {
                        emCtrl.applyProperty(ControlKeys.VALUE, "0", null);
                    }
                }
            }
            return 0;
        } else if (METHOD_SETENTRUSTTYPE.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                String code = ctrl.getAttr(ControlKeys.VALUE);
                setEntrustType(CodeConverter.toInt(m_szParams[0]), code);
            }
            return 0;
        } else if (METHOD_ON_OK.equals(m_strMethodName)) {
            // Returns 0 only when the named control exists and validates.
            EmBaseCtrl emCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
            return emCtrl != null && emCtrl.validate() ? 0 : -1;
        } else if (METHOD_ON_CHECK.equals(m_strMethodName)) {
            // Two parameters: unit control, then count control. A count of 0, or a count that is
            // not a whole multiple of a unit other than 1, shows a message and returns -1.
            // Example: unit 100 with count 250 is rejected, while count 300 passes. Exceptions in
            // the block return ret, which is 0.
            if (m_szParams.length != 2) {
                return -1;
            }
            int ret = 0;
            try {
                int unitId = CodeConverter.toInt(m_szParams[0]);
                int countId = CodeConverter.toInt(m_szParams[1]);
                EmInputCtrl unitCtrl = (EmInputCtrl) CTrade.m_mainCtrl.getChild(unitId);
                EmInputCtrl countCtrl = (EmInputCtrl) CTrade.m_mainCtrl.getChild(countId);
                if (unitCtrl != null && countCtrl != null) {
                    if (CodeConverter.toInt(countCtrl.getText()) == 0) {
                        CTrade.m_errorManager.showMessage("系统提示", "买入数量不能为0!", "确定");
                        return -1;
                    }
                    if (CodeConverter.toInt(unitCtrl.getText()) != 1) {
                        if (CodeConverter.toInt(countCtrl.getText()) % CodeConverter.toInt(unitCtrl.getText()) == 0) {
                            return 0;
                        }
                        String msg = "买入数量不是" + CodeConverter.toInt(unitCtrl.getText()) + "的整数倍";
                        CTrade.m_errorManager.showMessage("系统提示", msg, "确定");
                        return -1;
                    }
                    return 0;
                }
            } catch (Exception e) {
                return ret;
            }
            return -1;
        } else if (METHOD_ON_CONFIRM.equals(m_strMethodName)) {
            // The flag is raised before any parameter is checked and cleared by the main handler
            // after 1000 ms, so even a failed dispatch blocks the next one for a second.
            if (mIsShowAlert) {
                return -1;
            }
            mIsShowAlert = true;
            handler.postDelayed(new Runnable() {
                public void run() {
                    mIsShowAlert = false;
                }
            }, 1000L);
            int[] keys = null;
            int packageId;
            EmClassCtrl page;
            DataRecord extra;
            // Parameter shapes: two are page and package; three are '*' keys, page and package;
            // four are a source control, '*' keys, page and package, where the source contributes
            // an extra record as in the request branch. Other counts leave page null and return
            // -1.
            if (m_szParams.length == 2) {
                page = (EmClassCtrl) CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                packageId = CodeConverter.toInt(m_szParams[1]);
                keys = null;
                extra = null;
            } else if (m_szParams.length == 3) {
                String[] values = m_szParams[0].split("\\*");
                if (values.length > 0) {
                    keys = new int[values.length];
                    for (int i = 0; i < values.length; i++) {
                        keys[i] = CodeConverter.toInt(values[i]);
                    }
                } else {
                    keys = null;
                }
                page = (EmClassCtrl) CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[1]));
                packageId = CodeConverter.toInt(m_szParams[2]);
                extra = null;
            } else if (m_szParams.length == 4) {
                extra = new DataRecord();
                EmBaseCtrl source = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                if (source instanceof EmClassCtrl) {
                    extra.merge(((EmClassCtrl) source).getCurrentRecord());
                } else if (source instanceof EmInputCtrl) {
                    if (source.getExtFieldValue() != null) {
                        extra.addField(source.getExtFieldValue());
                    } else {
                        extra.addField(source.getFieldValue());
                    }
                }
                String[] values = m_szParams[1].split("\\*");
                if (values.length > 0) {
                    keys = new int[values.length];
                    for (int i = 0; i < values.length; i++) {
                        keys[i] = CodeConverter.toInt(values[i]);
                    }
                }
                page = (EmClassCtrl) CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[2]));
                packageId = CodeConverter.toInt(m_szParams[3]);
            } else {
                packageId = -1;
                page = null;
                keys = null;
                extra = null;
            }
            // The page must validate. The request record is built from the field values of the
            // page's direct input children with the extra record merged in after them, and the
            // triggering control's VALUE is passed along with the keys.
            if (page != null && page.validate()) {
                DataRecord record = new DataRecord();
                Vector children = page.getChildren();
                for (int i = 0; i < children.size(); i++) {
                    EmBaseCtrl child = (EmBaseCtrl) children.get(i);
                    if (child instanceof EmInputCtrl) {
                        EmInputCtrl input = (EmInputCtrl) child;
                        if (input.getFieldValue() != null) {
                            record.addField(input.getFieldValue());
                        }
                    }
                }
                String value = ctrl.getAttr(ControlKeys.VALUE);
                if (extra != null) {
                    record.merge(extra);
                }
                page.setRequestRecord(record);
                page.requestWithKeys(keys, value, packageId);
                m_iPackageId = packageId;
                return 1;
            }
            return -1;
        } else if (METHOD_ON_CONFIRM_EXTENSION.equals(m_strMethodName)) {
            int packageId;
            EmClassCtrl page;
            DataRecord extra;
            // Same parameter shapes and record building as onConfirm, but the request goes out
            // through RequestManager.send with the page's rows instead of requestWithKeys.
            if (m_szParams.length == 2) {
                page = (EmClassCtrl) CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                packageId = CodeConverter.toInt(m_szParams[1]);
                extra = null;
            } else if (m_szParams.length == 3) {
                String[] values = m_szParams[0].split("\\*");
                if (values.length > 0) {
                    int[] keys = new int[values.length];
                    for (int i = 0; i < values.length; i++) {
                        keys[i] = CodeConverter.toInt(values[i]);
                    }
                }
                page = (EmClassCtrl) CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[1]));
                packageId = CodeConverter.toInt(m_szParams[2]);
                extra = null;
            } else if (m_szParams.length == 4) {
                extra = new DataRecord();
                EmBaseCtrl source = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                if (source instanceof EmClassCtrl) {
                    extra.merge(((EmClassCtrl) source).getCurrentRecord());
                } else if (source instanceof EmInputCtrl) {
                    if (source.getExtFieldValue() != null) {
                        extra.addField(source.getExtFieldValue());
                    } else {
                        extra.addField(source.getFieldValue());
                    }
                }
                String[] values = m_szParams[1].split("\\*");
                if (values.length > 0) {
                    int[] keys = new int[values.length];
                    for (int i = 0; i < values.length; i++) {
                        keys[i] = CodeConverter.toInt(values[i]);
                    }
                }
                page = (EmClassCtrl) CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[2]));
                packageId = CodeConverter.toInt(m_szParams[3]);
            } else {
                packageId = -1;
                page = null;
                extra = null;
            }
            if (page != null && page.validate()) {
                DataRecord record = new DataRecord();
                Vector children = page.getChildren();
                for (int i = 0; i < children.size(); i++) {
                    EmBaseCtrl child = (EmBaseCtrl) children.get(i);
                    if (child instanceof EmInputCtrl) {
                        EmInputCtrl input = (EmInputCtrl) child;
                        if (input.getFieldValue() != null) {
                            record.addField(input.getFieldValue());
                        }
                    }
                }
                ctrl.getAttr(ControlKeys.VALUE);
                if (extra != null) {
                    record.merge(extra);
                }
                page.setRequestRecord(record);
                RequestManager requestManager = RequestManager.getInstance();
                requestManager.send(packageId, page, page.getRows());
                m_iPackageId = packageId;
                return 1;
            }
            return -1;
        } else if (METHOD_ON_CONFIRM_ALERT.equals(m_strMethodName)) {
            return onConfirmAlert(ctrl);
        } else if (METHOD_SHOWERROR.equals(m_strMethodName)) {
            // Two parameters: an input control id on the current page and the error text.
            if (m_szParams == null) {
                return -1;
            }
            if (m_szParams.length == 2) {
                int id = CodeConverter.toInt(m_szParams[0]);
                String error = m_szParams[1];
                EmBaseCtrl emCtrl = emIndex.getChild(id);
                if (emCtrl instanceof EmInputCtrl) {
                    ((EmInputCtrl) emCtrl).showError(error);
                }
                return 0;
            }
            return -1;
        } else if (METHOD_GET_AFFICHE.equals(m_strMethodName)) {
            // new Handler() binds to the calling thread's looper, so this branch must run on a
            // thread that has one.
            if (ruleRecord != null && ruleRecord.getString(9999).trim().length() > 0) {
                final String affiche = ruleRecord.getString(9999);
                new Handler().post(new Runnable() {
                    public void run() {
                        CTrade.m_errorManager.showMessage("系统提示", affiche, "确定");
                    }
                });
            }
            return 0;
        } else if (METHOD_SHOWALERT.equals(m_strMethodName)) {
            if (m_szParams == null) {
                return -1;
            }
            // The one-parameter form posts the message to the main-looper handler; the
            // two-parameter form uses a Handler for the calling thread. With rule records, $V{key}
            // markers are filled from the first record before showing. Returns 1 so the action
            // chain continues.
            if (m_szParams.length == 1) {
                String message = m_szParams[0];
                if (ruleRecords != null && ruleRecords.size() > 0) {
                    final String text = getStringFromExpress(message, (DataRecord) ruleRecords.get(0));
                    new MessageParser().parse(text);
                    handler.post(new Runnable() {
                        public void run() {
                            CTrade.m_errorManager.showMessage("系统提示", text, "确定");
                        }
                    });
                } else {
                    final String text = message;
                    handler.post(new Runnable() {
                        public void run() {
                            CTrade.m_errorManager.showMessage("系统提示", text, "确定");
                        }
                    });
                }
                return 1;
            }
            if (m_szParams.length == 2) {
                final String title = m_szParams[0];
                String message = m_szParams[1];
                if (ruleRecords != null && ruleRecords.size() > 0) {
                    final String text = getStringFromExpress(message, (DataRecord) ruleRecords.get(0));
                    new MessageParser().parse(text);
                    new Handler().post(new Runnable() {
                        public void run() {
                            CTrade.m_errorManager.showMessage(title, text, "确定");
                        }
                    });
                } else {
                    final String text = message;
                    new Handler().post(new Runnable() {
                        public void run() {
                            CTrade.m_errorManager.showMessage(title, text, "确定");
                        }
                    });
                }
                return 1;
            }
            return -1;
        } else if (METHOD_LOCKPAGE.equals(m_strMethodName)) {
            // Opens the page as a non-popup with the clear flag set.
            if (m_szParams.length == 1) {
                showPopupPage(false, emIndex, ctrl, CodeConverter.toInt(m_szParams[0]), true);
                return 0;
            }
            return -1;
        } else if (METHOD_SHOWPAGE.equals(m_strMethodName)) {
            // One parameter opens the page as a popup; a second parameter of "true" clears an
            // existing instance and skips the initial show of a new one.
            if (m_szParams.length == 1) {
                showPopupPage(true, emIndex, ctrl, CodeConverter.toInt(m_szParams[0]), false);
                return 0;
            }
            if (m_szParams.length == 2) {
                int pageId = CodeConverter.toInt(m_szParams[0]);
                String flag = m_szParams[1];
                showPopupPage(true, emIndex, ctrl, pageId, flag != null && flag.equals("true"));
                return 0;
            }
            return -1;
        } else if (METHOD_CLOSEPAGE.equals(m_strMethodName)) {
            // The control is looked up anywhere under the main control, and the branch returns 0
            // even when it has neither kind of dialog to dismiss.
            if (m_szParams.length == 1) {
                EmBaseCtrl page = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                if (page != null) {
                    if (page.getDialog() != null) {
                        page.getDialog().dismiss();
                    } else if (page.getPopupDialog() != null) {
                        page.getPopupDialog().dismiss();
                    }
                    return 0;
                }
            }
            return -1;
        } else if (METHOD_CLOSEPAGE_EXTENSION.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                EmBaseCtrl page = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                if (page != null) {
                    if (page.getDialog() != null) {
                        page.getDialog().dismiss();
                    } else if (page.getPopupDialog() != null) {
                        page.getPopupDialog().dismiss();
                    }
                    return 0;
                }
            }
            return -1;
        } else if (METHOD_SHOWLIST.equals(m_strMethodName)) {
            // Works only when the triggering control itself is an input control.
            if (m_szParams.length == 1) {
                int listId = CodeConverter.toInt(m_szParams[0]);
                if (ctrl instanceof EmInputCtrl && ((EmInputCtrl) ctrl).showList(listId)) {
                    return 0;
                }
            }
            return -1;
        } else if (METHOD_CHECK.equals(m_strMethodName)) {
            // Returns 0 when every listed input is valid.
            for (int i = 0; i < m_szParams.length; i++) {
                EmBaseCtrl emCtrl = emIndex.getChild(CodeConverter.toInt(m_szParams[i]));
                if (emCtrl instanceof EmInputCtrl && !((EmInputCtrl) emCtrl).isValid()) {
                    return -1;
                }
            }
            return 0;
        } else if (METHOD_CALL.equals(m_strMethodName)) {
            // Asks the named control to invoke the member named by the second parameter on itself;
            // a missing control still returns 0.
            if (m_szParams.length == 2) {
                EmBaseCtrl emCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                String name = m_szParams[1];
                if (emCtrl != null) {
                    emCtrl.invoke(emCtrl, name);
                }
                return 0;
            }
            return -1;
        } else if (METHOD_SELECTALL.equals(m_strMethodName)) {
            // The first parameter must be present; controls that are not tables are ignored.
            EmBaseCtrl emCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
            if (emCtrl instanceof EmClassTable) {
                EmClassTable table = (EmClassTable) emCtrl;
                if (!table.isAllSelected()) {
                    table.selectAll();
                } else {
                    table.unselectAll();
                }
            }
            return 0;
        } else if (METHOD_SHOWNEXT.equals(m_strMethodName)) {
            // Returns -1 when the control is missing, is not a stack page, or cannot move.
            EmBaseCtrl emCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
            return emCtrl instanceof EmClassStackPage && ((EmClassStackPage) emCtrl).showNext() ? 0 : -1;
        } else if (METHOD_HASNEXT.equals(m_strMethodName)) {
            // The cursor moves before the success or failure actions run, as in the comparison
            // branches.
            EmBaseCtrl emCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
            if (emCtrl instanceof EmClassStackPage) {
                EmClassStackPage page = (EmClassStackPage) emCtrl;
                EmActionManager.getInstance().moveToNextCursor(ctrl);
                if (page.hasNext()) {
                    EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                } else {
                    EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                }
                return 0;
            }
            return -1;
        } else if (METHOD_SHOWPREV.equals(m_strMethodName)) {
            EmBaseCtrl emCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
            return emCtrl instanceof EmClassStackPage && ((EmClassStackPage) emCtrl).showPrev() ? 0 : -1;
        } else if (METHOD_HASPREV.equals(m_strMethodName)) {
            EmBaseCtrl emCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
            if (emCtrl instanceof EmClassStackPage) {
                EmClassStackPage page = (EmClassStackPage) emCtrl;
                EmActionManager.getInstance().moveToNextCursor(ctrl);
                if (page.hasPrev()) {
                    EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
                } else {
                    EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
                }
                return 0;
            }
            return -1;
        } else if (METHOD_LOAD.equals(m_strMethodName)) {
            // Replaces the in-memory saved groups with what is stored under the key, or with null
            // when nothing is stored, then fills the current page with the first group's fields.
            // Returns 0 whether or not anything was found.
            if (m_szParams.length == 1) {
                String storageKey = m_szParams[0];
                CTrade.m_instance.mVtLoginInfos = load(storageKey);
                Vector vecLoginInfo = CTrade.m_instance.mVtLoginInfos;
                if (vecLoginInfo != null && vecLoginInfo.size() > 0) {
                    DataRecord record = new DataRecord();
                    for (int i = 0; i < ((Vector) vecLoginInfo.get(0)).size(); i++) {
                        record.addField((FieldValue) ((Vector) vecLoginInfo.get(0)).get(i));
                    }
                    emIndex.setRecord(record);
                    return 0;
                }
                return 0;
            }
            return -1;
        } else if (METHOD_ISLOGIN.equals(m_strMethodName)) {
            // Two parameters: a control id and "true" or "false". Returns 0 only after a
            // successful login with the control present. Otherwise, with a navigator dialog open,
            // "false" shows a failure message and "true" cancels and dismisses the dialog and
            // clears the pending action; both return -1.
            int okCtrl = CodeConverter.toInt(m_szParams[0]);
            boolean states = Boolean.parseBoolean(m_szParams[1]);
            EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(okCtrl);
            if (CTrade.mLoginSuccess && m_mainCtrl != null) {
                return 0;
            }
            if (TradeNavigator.currentDialog != null) {
                if (!states) {
                    new Handler().post(new Runnable() {
                        public void run() {
                            CTrade.m_errorManager.showMessage("系统提示", "登陆失败!", "确定");
                        }
                    });
                } else {
                    TradeNavigator.currentDialog.cancel();
                    TradeNavigator.currentDialog.dismiss();
                    TradeNavigator.pendingAction = -1;
                }
                return -1;
            }
            return -1;
        } else if (METHOD_SAVE.equals(m_strMethodName)) {
            // Parameters are the storage key, then control ids; the field value of the first
            // control identifies the account. An existing group holding an equal field is removed
            // and the new group is inserted at position 0, so the list keeps the latest login
            // first with no duplicate. Example: saving account A when the groups are B, A gives A,
            // B.
            if (m_szParams.length >= 2) {
                if (CTrade.m_instance.mVtLoginInfos == null) {
                    CTrade.m_instance.mVtLoginInfos = new Vector();
                }

                String storageKey = m_szParams[0];
                EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[1]));
                //当前保存的交易帐号是否已存在
                boolean bExist = false;
                int iExistIndex = -1;
                if (m_mainCtrl != null) {
                    FieldValue curId = m_mainCtrl.getFieldValue();
                    for (int i = 0; i < CTrade.m_instance.mVtLoginInfos.size(); i++) {
                        Vector txVec = (Vector) CTrade.m_instance.mVtLoginInfos.get(i);
                        for (int k = 0; k < txVec.size(); k++) {
                            // isSame is tested against every field of each group, not only its
                            // first field.
                            if (curId.isSame((FieldValue) txVec.get(k))) {
                                bExist = true;
                                break;
                            }
                        }
                        if (bExist) {
                            iExistIndex = i;
                            break;
                        }
                    }
                }
                if (bExist) {
                    CTrade.m_instance.mVtLoginInfos.remove(iExistIndex);
                }

                Vector vecRuleRecords = new Vector();
                for (int i = 1; i < m_szParams.length; i++) {
                    EmBaseCtrl fieldCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[i]));
                    if (fieldCtrl != null) {
                        vecRuleRecords.add(fieldCtrl.getFieldValue());
                    }
                }
                // Missing controls are skipped, so the new group may have fewer fields than there
                // are ids.
                CTrade.m_instance.mVtLoginInfos.add(0, vecRuleRecords);

                if (save(storageKey, CTrade.m_instance.mVtLoginInfos)) {
                    return 0;
                }
                return -1;
            }
            return -1;
        } else if (METHOD_UNSAVE.equals(m_strMethodName)) {
            // Two parameters: the storage key and the id of the list control. The triggering
            // control's Integer tag is the row; storage is rewritten first, and the list's data
            // row is removed only after that succeeds.
            if (m_szParams.length == 2) {
                String storageKey = m_szParams[0];
                int key = CodeConverter.toInt(m_szParams[1]);
                if (ctrl.getTag() instanceof Integer) {
                    EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(key);
                    Integer pos = (Integer) ctrl.getTag();
                    if (m_mainCtrl != null && pos.intValue() >= 0 && unsave(storageKey, pos)) {
                        m_mainCtrl.getData().removeElementAt(pos);
                        return 0;
                    }
                }
            }
            return -1;
        } else if (METHOD_SETGLOBAL.equals(m_strMethodName)) {
            if (Session.accountInfo == null) {
                return -1;
            }
            // Two parameters: a type code and a control on the current page. 8103, 8174 and 8361
            // select which session field receives the control's VALUE; other codes do nothing.
            if (m_szParams.length == 2) {
                int getCtrlType = CodeConverter.toInt(m_szParams[0]);
                EmBaseCtrl m_mainCtrl = emIndex.getChild(CodeConverter.toInt(m_szParams[1]));
                if (m_mainCtrl != null) {
                    if (getCtrlType == 8103) { // 客户号
                        Session.accountInfo.userCode = m_mainCtrl.getAttr(ControlKeys.VALUE);
                    } else if (getCtrlType == 8174) {
                        Session.accountInfo.userName = m_mainCtrl.getAttr(ControlKeys.VALUE);
                    } else if (getCtrlType == 8361) { // 资金账号
                        Session.accountInfo.accountNo = m_mainCtrl.getAttr(ControlKeys.VALUE);
                    }
                }
            }
            return 0;
        } else if (METHOD_GLOBALSET.equals(m_strMethodName)) {
            if (Session.accountInfo == null) {
                return -1;
            }
            // Needs a non-empty session record list. With one parameter the id is both the control
            // id and the type code: 8103, 8174, 8361, 8102 and 8226 write single session values,
            // and any other id receives the whole record list. With two parameters the list is
            // filtered by the condition: combos and class controls get all matches, other controls
            // only the first match's value.
            Vector vec = Session.accountInfo.records;
            if (vec != null && vec.size() != 0) {
                if (m_szParams.length == 1) {
                    int getCtrlType = CodeConverter.toInt(m_szParams[0]);
                    EmBaseCtrl m_mainCtrl = emIndex.getChild(getCtrlType);
                    if (m_mainCtrl != null) {
                        if (getCtrlType == 8103) { // 客户号
                            m_mainCtrl.applyProperty(ControlKeys.VALUE, Session.accountInfo.userCode, null);
                        } else if (getCtrlType == 8174) {
                            m_mainCtrl.applyProperty(ControlKeys.VALUE, Session.accountInfo.userName, null);
                        } else if (getCtrlType == 8361) { // 资金账号
                            m_mainCtrl.applyProperty(ControlKeys.VALUE, Session.accountInfo.accountNo, null);
                        } else if (getCtrlType == 8102) {
                            m_mainCtrl.applyProperty(ControlKeys.VALUE, Session.accountInfo.accountNo, null);
                        } else if (getCtrlType == 8226) {
                            m_mainCtrl.applyProperty(ControlKeys.VALUE, Session.accountInfo.accountNo.trim(), null);
                        } else {
                            m_mainCtrl.setData(vec);
                        }
                    }
                } else if (m_szParams.length == 2) {
                    EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                    if (m_mainCtrl != null) {
                        Vector selected = getDataStoragesByIf(m_szParams[1], vec);
                        if (selected != null) {
                            if (!(m_mainCtrl instanceof EmInputCombo) && !(m_mainCtrl instanceof EmClassCtrl)) {
                                if (selected.size() > 0) {
                                    m_mainCtrl.setRecord(((DataRecord) selected.get(0)).getValue());
                                }
                            } else {
                                m_mainCtrl.setData(selected);
                            }
                        }
                    }
                }
                return 0;
            }
            return 0;
        } else if (METHOD_LOCALSET.equals(m_strMethodName)) {
            // Each saved group becomes one record; a null saved list or a missing control returns
            // -1.
            if (m_szParams.length == 1) {
                EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                if (m_mainCtrl != null && CTrade.m_instance.mVtLoginInfos != null) {
                    Vector vecRuleRecords = new Vector();
                    for (int i = 0; i < CTrade.m_instance.mVtLoginInfos.size(); i++) {
                        Vector group = (Vector) CTrade.m_instance.mVtLoginInfos.get(i);
                        DataRecord dr = new DataRecord();
                        for (int ii = 0; ii < group.size(); ii++) {
                            dr.addField((FieldValue) group.get(ii));
                        }
                        vecRuleRecords.add(dr);
                    }
                    m_mainCtrl.setData(vecRuleRecords);
                    return 0;
                }
            }
            return -1;
        } else if (METHOD_LOCALACCOUNTSET.equals(m_strMethodName)) {
            // Takes the first field of the first non-empty group; with no such group an empty
            // record is set.
            if (m_szParams.length == 1) {
                EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                if (m_mainCtrl != null && CTrade.m_instance.mVtLoginInfos != null) {
                    DataRecord dr = new DataRecord();
                    for (int i = 0; i < CTrade.m_instance.mVtLoginInfos.size(); i++) {
                        Vector group = (Vector) CTrade.m_instance.mVtLoginInfos.get(i);
                        if (group.size() > 0) {
                            dr.addField((FieldValue) group.get(0));
                            break;
                        }
                    }
                    m_mainCtrl.setRecord(dr);
                    return 0;
                }
            }
            return -1;
        } else if (METHOD_LOADSITE.equals(m_strMethodName)) {
            // Three parameters: address key, name key and a reload flag. With reload, the site
            // list is cleared and UpdateManager parses the update XML from the resource host plus
            // version; then each site with more than one field becomes an option, with field 1 as
            // address and field 0 as name. Returns 0 in every case.
            if (m_szParams.length == 3) {
                Vector options = new Vector();
                int addressKey = CodeConverter.toInt(m_szParams[0]);
                int nameKey = CodeConverter.toInt(m_szParams[1]);
                boolean reload = Boolean.parseBoolean(m_szParams[2]);
                EmInputCombo combo = (EmInputCombo) CTrade.m_mainCtrl.getChild(addressKey);
                if (reload) {
                    if (CTrade.m_instance.vtStorages.size() > 0) {
                        CTrade.m_instance.vtStorages.clear();
                    }
                    UpdateManager updateManager = new UpdateManager();
                    String url = CTrade.RES_DOWNLOAD_HOST + CTrade.m_Version;
                    CTrade.m_instance.getContext();
                    int screenHeight = CTrade.SCREEN_HEIGHT;
                    int screenWidth = CTrade.SCREEN_WIDTH;
                    updateManager.parseUpdateXml(url, false, screenHeight);
                }
                if (reload && combo != null && CTrade.m_instance.vtStorages.size() > 0) {
                    combo.clearValue();
                    for (DataRecord site : (Vector<DataRecord>) CTrade.m_instance.vtStorages) {
                        DataRecord option = new DataRecord();
                        if (site.getCount() > 0 && site.getFields().size() > 1) {
                            option.put(addressKey, site.getString(1));
                            option.put(nameKey, site.getString(0));
                            options.add(option);
                        }
                    }
                    if (options.size() > 0) {
                        // When the triggering control is 9341, the combo is marked as coming from
                        // the station list.
                        if (ctrlId == 9341) {
                            combo.fromStationList = true;
                        }
                        combo.setData(options);
                        combo.scheduleRefresh();
                    }
                    return 0;
                }
            }
            return 0;
        } else if (METHOD_DYNAMICSELECTION.equals(m_strMethodName)) {
            // Uses the stored index when it lies between 0 and the key count minus 1, otherwise
            // picks uniformly at random. Example: with three keys, a stored 5 falls back to a
            // random 0, 1 or 2.
            EmInputCombo combo = (EmInputCombo) CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
            if (CTrade.m_instance.index_info_for_trade >= 0
                    && CTrade.m_instance.index_info_for_trade <= combo.getValueKeys().length - 1) {
                combo.selectPosition(CTrade.m_instance.index_info_for_trade);
            } else {
                combo.selectPosition((int) (Math.random() * combo.getValueKeys().length));
            }
            return 0;
        } else if (METHOD_NEXTSELECTION.equals(m_strMethodName)) {
            ((EmInputCombo) CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]))).selectNext();
            return 0;
        } else if (METHOD_TOMAINTHREAD.equals(m_strMethodName)) {
            // The success actions are posted rather than run now; returning 1 tells the caller to
            // continue.
            final EmBaseCtrl actionCtrl = ctrl;
            handler.post(new Runnable() {
                public void run() {
                    EmActionManager.getInstance().doSuccessActionByCtrl(actionCtrl);
                }
            });
            return 1;
        } else if (METHOD_CLEARREPEATNNUM.equals(m_strMethodName)) {
            ((EmInputCombo) CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]))).resetRetryCount();
            return 0;
        } else if (METHOD_CHECKPWD.equals(m_strMethodName)) {
            // All three controls must exist. Checks run in order: old empty, new empty,
            // confirmation empty, new equal to old, new different from confirmation; each failure
            // shows a message and returns -1. Dismiss listeners clear the relevant fields and move
            // focus to where the user must retype.
            EmBaseCtrl oldCtrl = emIndex.getChild(CodeConverter.toInt(m_szParams[0]));
            final EmBaseCtrl newCtrl = emIndex.getChild(CodeConverter.toInt(m_szParams[1]));
            final EmBaseCtrl confirmCtrl = emIndex.getChild(CodeConverter.toInt(m_szParams[2]));
            if (oldCtrl != null && newCtrl != null && confirmCtrl != null) {
                String oldPwd = oldCtrl.getAttr(ControlKeys.VALUE);
                String newPwd = newCtrl.getAttr(ControlKeys.VALUE);
                String confirmPwd = confirmCtrl.getAttr(ControlKeys.VALUE);
                if (oldPwd != null && oldPwd.length() != 0) {
                    if (newPwd != null && newPwd.length() != 0) {
                        if (confirmPwd != null && confirmPwd.length() != 0) {
                            if (oldPwd.equals(newPwd)) {
                                CTrade.m_errorManager.showMessage("系统提示",
                                        "新密码不能与旧密码相同，请重新输入！", "确定")
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            public void onDismiss(DialogInterface dialog) {
                                                newCtrl.clearValue();
                                                confirmCtrl.clearValue();
                                                newCtrl.requestFocus();
                                            }
                                        });
                                return -1;
                            }
                            if (!newPwd.equals(confirmPwd)) {
                                CTrade.m_errorManager.showMessage("系统提示",
                                        "两次密码输入不一致，请重新输入！", "确定")
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            public void onDismiss(DialogInterface dialog) {
                                                confirmCtrl.clearValue();
                                                confirmCtrl.requestFocus();
                                            }
                                        });
                                return -1;
                            }
                            return 0;
                        }
                        CTrade.m_errorManager.showMessage("系统提示", "密码确认不能为空，请重新输入！", "确定");
                        return -1;
                    }
                    CTrade.m_errorManager.showMessage("系统提示", "新密码不能为空，请重新输入！", "确定");
                    return -1;
                }
                CTrade.m_errorManager.showMessage("系统提示", "旧密码不能为空，请重新输入！", "确定");
                return -1;
            }
            return -1;
        } else if (METHOD_CHECKENTRUST.equals(m_strMethodName)) {
            // A unit of 0 returns -1 without a message. Example: unit 100 with count 150 shows the
            // multiple message and focuses the count field after dismissal, while count 200
            // returns 0.
            if (m_szParams.length == 2) {
                final EmBaseCtrl countCtrl = emIndex.getChild(CodeConverter.toInt(m_szParams[0]));
                EmBaseCtrl unitCtrl = emIndex.getChild(CodeConverter.toInt(m_szParams[1]));
                if (countCtrl != null && unitCtrl != null) {
                    int count = CodeConverter.toInt(countCtrl.getAttr(ControlKeys.VALUE));
                    int unit = CodeConverter.toInt(unitCtrl.getAttr(ControlKeys.VALUE));
                    if (unit != 0) {
                        if (count == 0) {
                            CTrade.m_errorManager.showMessage("系统提示", "委托数量不能为0，请重新输入！", "确定")
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        public void onDismiss(DialogInterface dialog) {
                                            countCtrl.requestFocus();
                                        }
                                    });
                            return -1;
                        }
                        if (count % unit != 0) {
                            CTrade.m_errorManager.showMessage("系统提示",
                                    "委托数量必须为" + unit + "的整数倍，请重新输入！", "确定")
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        public void onDismiss(DialogInterface dialog) {
                                            countCtrl.requestFocus();
                                        }
                                    });
                            return -1;
                        }
                        return 0;
                    }
                }
            }
            return -1;
        } else if (METHOD_SETRULES.equals(m_strMethodName)) {
            // Same id parsing as RuleTheme: the first parameter may join several ids with '*', and
            // all of them are bound to the id in the second parameter. Returns 0 whatever the
            // parameter count.
            if (m_szParams.length == 2) {
                int curIds[] = null;
                if (m_szParams[0].indexOf("*") != -1) {
                    String values[] = m_szParams[0].split("\\*");
                    if (values.length > 0) {
                        curIds = new int[values.length];
                        for (int i = 0; i < values.length; i++) {
                            curIds[i] = CodeConverter.toInt(values[i]);
                        }
                    }
                } else {
                    curIds = new int[]{CodeConverter.toInt(m_szParams[0])};
                }
                int id = -1;
                if (m_szParams.length == 1) {
                    id = emIndex.getCtrlId();
                } else if (m_szParams.length == 2) {
                    id = CodeConverter.toInt(m_szParams[1]);
                }
                if (curIds != null) {
                    for (int i = 0; i < curIds.length; i++) {
                        ControlKeys.getRuleManager().setRule(curIds[i], id);
                    }
                    return 0;
                }
            }
            return 0;
        } else if (METHOD_SETRULES_EXTENSION.equals(m_strMethodName)) {
            // The source must be an input control because of the cast, and both controls must
            // exist for anything to happen.
            if (m_szParams.length == 2) {
                EmBaseCtrl target = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                EmBaseCtrl source = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[1]));
                if (target != null && source != null) {
                    EmInputCtrl input = (EmInputCtrl) source;
                    if (input != null) {
                        target.setRules(input.getRules());
                    }
                }
            }
            return 0;
        } else if (METHOD_RUN_MODULE.equals(m_strMethodName)) {
            // The second parameter lists extras as '*'-separated key=value pairs split at the
            // first '='; entries without '=' are dropped, so "a=1*b=2" puts the strings a and b.
            // An explicit class in this package is used when iClassName is set, otherwise the
            // action. A failed start shows a message with the exception text; the branch returns 0
            // either way.
            if (m_szParams.length == 2) {
                String action = m_szParams[0];
                String[] extras = m_szParams[1].split("\\*");
                if (extras != null && extras.length > 0) {
                    Intent intent = new Intent();
                    if (CTrade.m_instance.iClassName == null) {
                        intent.setAction(action);
                    } else {
                        intent.setClassName(CTrade.m_instance.getContext().getPackageName(),
                                CTrade.m_instance.iClassName);
                    }
                    Bundle bundle = new Bundle();
                    for (int i = 0; i < extras.length; i++) {
                        int split = extras[i].indexOf("=");
                        if (split != -1) {
                            bundle.putString(extras[i].substring(0, split), extras[i].substring(split + 1));
                        }
                    }
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        CTrade.m_instance.getContext().startActivity(intent);
                    } catch (Exception e) {
                        String msg = "未找到[ACTION = " + action + "]的应用，请确认是否已经正确安装！";
                        CTrade.m_errorManager.showMessage("系统提示", msg + "\n" + e.getMessage(), "确定");
                    }
                    return 0;
                }
            }
            return -1;
        } else if (METHOD_ONEXIT.equals(m_strMethodName)) {
            // Leaves the trade app and, when the current block is a web page, sends that page to
            // the financial view.
            CTrade.m_instance.ExitTradeApp();
            if (StockFrameManager.currentBlock != null && StockFrameManager.currentBlock instanceof SWWebViewPage) {
                StockFrameManager.currentBlock.gotoFinancial();
            }
            return 0;
        } else if (METHOD_FINISH.equals(m_strMethodName)) {
            // The keyboard and error window are hidden before the activity finishes.
            CTrade.m_instance.hideSoftKeyboardAndErrorWin();
            CTrade.m_instance.finish();
            return 0;
        } else if (METHOD_ONBACK.equals(m_strMethodName)) {
            CTrade.m_instance.hideSoftKeyboardAndErrorWin();
            OnBack();
            return 0;
        } else if (METHOD_CANBACK.equals(m_strMethodName)) {
            // The result becomes success or failure actions rather than a return value; the branch
            // always returns 0.
            EmActionManager.getInstance().moveToNextCursor(ctrl);
            if (canBack()) {
                EmActionManager.getInstance().doSuccessActionByCtrl(ctrl);
            } else {
                EmActionManager.getInstance().doFailedActionByCtrl(ctrl);
            }
            return 0;
        } else if (METHOD_ONEXITALERT.equals(m_strMethodName)) {
            // Returns 1 while the dialog is up, and its buttons run further actions.
            if (m_szParams.length == 1) {
                OnExitAlert(m_szParams[0], "确定", "取消", ctrl);
                return 1;
            }
            if (m_szParams.length == 3) {
                OnExitEvent(m_szParams[0], m_szParams[1], m_szParams[2], ctrl);
                return 1;
            }
            return -1;
        } else if (METHOD_ONSEARCH.equals(m_strMethodName)) {
            // Extras are parsed the same way as in runModule, and the branch returns 0 whenever
            // three parameters are given.
            if (m_szParams != null && m_szParams.length == 3) {
                String[] extras = m_szParams[2].split("\\*");
                if (extras != null && extras.length > 0) {
                    Bundle bundle = new Bundle();
                    for (int i = 0; i < extras.length; i++) {
                        int split = extras[i].indexOf("=");
                        if (split != -1) {
                            bundle.putString(extras[i].substring(0, split), extras[i].substring(split + 1));
                        }
                    }
                    return 0;
                }
                return 0;
            }
            return -1;
        } else if (METHOD_CONNECT.equals(m_strMethodName)) {
            // The control must exist, and a null field value returns -1. The parsed host and port
            // become CTrade's trade server and NetTestHelper's only server, under key 1.
            FieldValue address = emIndex.getChild(CodeConverter.toInt(m_szParams[0])).getFieldValue();
            if (address == null) {
                return -1;
            }
            String[] values = parseIpAndPort(String.valueOf(address.value));
            NetTestHelper netTestHelper = NetTestHelper.getInstance();
            if (netTestHelper != null) {
                CTrade.m_strTradePort = values[1];
                CTrade.m_strTradeServer = values[0];
                Hashtable<Integer, ServerAddress> mServers = new Hashtable<Integer, ServerAddress>();
                mServers.put(new Integer(1), new ServerAddress(values[0], values[1]));
                netTestHelper.setServers(mServers);
            }
            return 0;
        } else if (METHOD_CONNECTTEST.equals(m_strMethodName)) {
            // One parameter is the combo id with the default title; two are the title and the
            // combo id. The combo is looked up on the current page.
            String title = "优选主站";
            int comboId = -1;
            if (m_szParams.length == 1) {
                comboId = CodeConverter.toInt(m_szParams[0]);
            } else if (m_szParams.length == 2) {
                title = m_szParams[0];
                comboId = CodeConverter.toInt(m_szParams[1]);
            }
            if (comboId == -1) {
                return -1;
            }
            EmBaseCtrl emCtrl = emIndex.getChild(comboId);
            if (emCtrl instanceof EmInputCombo) {
                showNettestDlg(title, (EmInputCombo) emCtrl, emIndex);
                return 0;
            }
            return -1;
        } else if (METHOD_SHOWPOPMENU.equals(m_strMethodName)) {
            // Works only for a table page without an open dialog or popup. The selected row must
            // contain the key; its value goes into a new record, and menu 1498 also copies key
            // 8159. The menu's actions then run with that record.
            if (m_szParams.length == 3) {
                String title = m_szParams[0];
                int key = CodeConverter.toInt(m_szParams[1]);
                if (emIndex instanceof EmClassTable) {
                    EmClassTable table = (EmClassTable) emIndex;
                    if (table.getDialog() != null || table.getPopupDialog() != null) {
                        return -1;
                    }
                    int menuId = CodeConverter.toInt(m_szParams[2]);
                    ControlInfo config = CtrlFactory.getInstance().getControlInfo(menuId);
                    if (table != null && config != null) {
                        DataRecord selected = table.getSelectedRecord();
                        if (selected != null && selected.hasKey(key)) {
                            DataRecord record = new DataRecord();
                            record.put(key, selected.get(key));
                            if (menuId == 1498) {
                                record.put(8159, selected.get(8159));
                            }
                            showPopMenu(title, record, config);
                            return 0;
                        }
                    }
                }
            }
            return -1;
        } else if (METHOD_UPDATELIST.equals(m_strMethodName)) {
            // Requires a list adapter on the control.
            if (m_szParams.length == 1) {
                EmBaseCtrl emCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                if (emCtrl != null && emCtrl.getListAdapter() != null) {
                    emCtrl.updateList();
                    return 0;
                }
            }
            return -1;
        } else if (METHOD_CLOSELIST.equals(m_strMethodName)) {
            if (m_szParams.length == 1) {
                EmBaseCtrl emCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                if (emCtrl instanceof EmInputCtrl && ((EmInputCtrl) emCtrl).closeList()) {
                    return 0;
                }
            }
            return -1;
        } else if (METHOD_STARTLOCKER.equals(m_strMethodName)) {
            // Example: a VALUE of "5" starts the locker with 300.
            if (m_szParams.length == 1) {
                EmBaseCtrl emCtrl = CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
                if (emCtrl != null) {
                    int minutes = CodeConverter.toInt(emCtrl.getAttr(ControlKeys.VALUE));
                    if (minutes > 0) {
                        CTrade.m_instance.startLocker(minutes * 60);
                    }
                }
            }
            return 0;
        } else if (METHOD_RESTARTLOCKER.equals(m_strMethodName)) {
            CTrade.m_instance.restartLocker();
            return 0;
        } else if (METHOD_CANCELLOCKER.equals(m_strMethodName)) {
            CTrade.m_instance.cancelLocker();
            return 0;
        }
        // Names that match no branch return -1.
        return -1;
    }

    /**
     * Returns null when the control does not exist; the attribute itself may also be null.
     */
    public String getAttr(int okCtrl, String idd) {
        EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(okCtrl);
        return m_mainCtrl != null ? m_mainCtrl.getAttr(idd) : null;
    }

    public String getComparedVal() {
        return m_strComparedVal;
    }

    /**
     * Three condition forms: '*' joins key=value pairs that must all match, '^' joins pairs of
     * which any one is enough, and a single key=value is tested alone. Pairs with an empty key or
     * value are dropped, and a condition left with none returns null. Example: "10=A*20=B" keeps
     * records whose key 10 reads A and key 20 reads B. '*' is checked first, so text mixing both
     * separators is parsed as an AND list.
     */
    public Vector getDataStoragesByIf(String str, Vector addypooll) {
        Vector select = null;
        if ((str == null) || (addypooll == null)) {
            return null;
        }
        if (str.indexOf("*") != -1) {
            String[] values = str.split("\\*");
            if (values.length > 0) {
                Vector vtSelection = new Vector();
                for (int i = 0; i < values.length; i++) {
                    String ruleValue = values[i];
                    if (ruleValue == null || ruleValue.indexOf("=") < 0) {
                        continue;
                    }
                    // split with limit -1 keeps empty trailing parts, so "10=" gives an empty
                    // value that is then skipped; text after a second '=' is ignored.
                    String[] keyvalue = ruleValue.split("=", -1);
                    String key = keyvalue[0];
                    String value = keyvalue[1];
                    if (key == null || key.length() == 0 || value == null || value.length() == 0) {
                        continue;
                    }
                    vtSelection.add(new BasicNameValuePair(key, value));
                }
                if (vtSelection.size() == 0) {
                    return null;
                }
                BasicNameValuePair nv;
                select = new Vector();
                // 所有条件都满足才选中
                for (int i = 0; i < addypooll.size(); i++) {
                    DataRecord dr = (DataRecord) addypooll.get(i);
                    for (int ii = 0; ii < vtSelection.size(); ii++) {
                        nv = (BasicNameValuePair) vtSelection.get(ii);
                        int storageKey = CodeConverter.toInt(nv.getName());
                        String storageValue = nv.getValue();
                        // Any failed or missing key ends the checks for this record.
                        if (!dr.hasKey(storageKey) || !storageValue.equals(dr.getString(storageKey))) {
                            break;
                        }

                        // A record is added only after the last condition passes.
                        if (ii == vtSelection.size() - 1) {
                            select.add(dr);
                        }
                    }
                }
            }
        } else if (str.indexOf("^") != -1) {
            String[] values = str.split("\\^");

            Vector vtSelection = new Vector();
            for (int i = 0; i < values.length; i++) {
                String ruleValue = values[i];
                if (ruleValue == null || ruleValue.indexOf("=") < 0) {
                    continue;
                }
                String[] keyvalue = ruleValue.split("=", -1);
                String key = keyvalue[0];
                String value = keyvalue[1];
                if (key == null || key.length() == 0 || value == null || value.length() == 0) {
                    continue;
                }
                vtSelection.add(new BasicNameValuePair(key, value));
            }
            if (vtSelection.size() == 0) {
                return null;
            }
            BasicNameValuePair nv;
            select = new Vector();
            // 任一条件满足即选中
            for (int i = 0; i < addypooll.size(); i++) {
                DataRecord dr = (DataRecord) addypooll.get(i);
                for (int ii = 0; ii < vtSelection.size(); ii++) {
                    nv = (BasicNameValuePair) vtSelection.get(ii);
                    int storageKey = CodeConverter.toInt(nv.getName());
                    String storageValue = nv.getValue();
                    // The first matching condition adds the record and stops, so no record appears
                    // twice.
                    if (dr.hasKey(storageKey) && storageValue.equals(dr.getString(storageKey))) {
                        select.add(dr);
                        break;
                    }
                }
            }
        } else {
            // This form needs an '='; without one, values has a single element and reading
            // values[1] throws.
            String values[] = str.split("=", -1);
            String key = values[0];
            String value = values[1];
            if (key == null || key.length() == 0 || value == null || value.length() == 0) {
                return null;
            }

            select = new Vector();
            for (int i = 0; i < addypooll.size(); i++) {
                DataRecord currentRecord = (DataRecord) addypooll.get(i);
                int storageKey = CodeConverter.toInt(key);
                if (currentRecord.hasKey(storageKey) && value.equals(currentRecord.getString(storageKey))) {
                    select.add(currentRecord);
                }
            }
        }
        return select;
    }

    public String getMethodName() {
        return m_strMethodName;
    }

    /**
     * Stays -1 until request or one of the confirm branches has sent a package.
     */
    public int getPackageId() {
        return m_iPackageId;
    }

    /**
     * Returns the internal array itself, so changes by the caller affect this method.
     */
    public String[] getParams() {
        return m_szParams;
    }

    /**
     * Marks each row as connecting and starts one SpeedThread per address at the same time;
     * results arrive later on the main handler through updateNettest. mNettestData must hold at
     * least as many rows as there are addresses.
     */
    public int nettest() {

        System.out.println("trade>>>>开始优选主站测速交易站点");
        CTrade.recornot = false;

        for (int j = 0; j < mNettestAddresses.length; j++) {
            Map bindDataItem = (Map) mNettestData.get(j);
            bindDataItem.put("time", "连接中...");
            String[] values = parseIpAndPort(mNettestAddresses[j]);
            (new SpeedThread(values[0], values[1], j)).start();
        }

        mNettestAdapter.notifyDataSetChanged();
        mNettestAdapter.notifyDataSetInvalidated();
        return 0;
    }

    public int onConfirmAlert(EmBaseCtrl ctrl) {
        EmClassCtrl page = null;
        int packageId = -1;
        int[] keys = null;
        String message = null;
        String[] values;
        String title;
        // Five parameters: title, '*' items, message expression, page and package. Four drop the
        // message, three drop the title as well, and two are page and package only. Items are
        // either id=label or a bare id whose label comes from the input control's caption or
        // title. Example: "10=Price*20" gives keys 10 and 20 with the labels Price and control
        // 20's caption.
        if (m_szParams.length == 5) {
            title = m_szParams[0];
            String[] items = m_szParams[1].split("\\*");
            String[] names = new String[items.length];
            values = new String[items.length];
            page = (EmClassCtrl) CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[3]));
            if (page == null) {
                return -1;
            }
            for (int i = 0; i < items.length; i++) {
                int split = items[i].indexOf("=");
                if (split != -1) {
                    names[i] = items[i].substring(0, split);
                    values[i] = items[i].substring(split + 1);
                } else {
                    EmBaseCtrl emCtrl = page.getChild(CodeConverter.toInt(items[i]));
                    if (emCtrl instanceof EmInputCtrl) {
                        String label = emCtrl.getConfig().getCaption() != null ? emCtrl.getConfig().getCaption()
                                : emCtrl.getConfig().getTitle();
                        names[i] = items[i];
                        values[i] = label;
                    }
                }
            }
            if (names.length > 0) {
                keys = new int[names.length];
                for (int i = 0; i < names.length; i++) {
                    keys[i] = CodeConverter.toInt(names[i]);
                }
            } else {
                keys = null;
            }
            // Only this form has a message; its $V{id} markers are filled with input texts from
            // the page.
            message = getStringFromExpress(m_szParams[2], page);
            packageId = CodeConverter.toInt(m_szParams[4]);
        } else if (m_szParams.length == 4) {
            title = m_szParams[0];
            String[] items = m_szParams[1].split("\\*");
            String[] names = new String[items.length];
            values = new String[items.length];
            page = (EmClassCtrl) CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[2]));
            if (page == null) {
                return -1;
            }
            for (int i = 0; i < items.length; i++) {
                int split = items[i].indexOf("=");
                if (split != -1) {
                    names[i] = items[i].substring(0, split);
                    values[i] = items[i].substring(split + 1);
                } else {
                    EmBaseCtrl emCtrl = page.getChild(CodeConverter.toInt(items[i]));
                    if (emCtrl instanceof EmInputCtrl) {
                        String label = emCtrl.getConfig().getCaption() != null ? emCtrl.getConfig().getCaption()
                                : emCtrl.getConfig().getTitle();
                        names[i] = items[i];
                        values[i] = label;
                    }
                }
            }
            if (names.length > 0) {
                keys = new int[names.length];
                for (int i = 0; i < names.length; i++) {
                    keys[i] = CodeConverter.toInt(names[i]);
                }
            }
            packageId = CodeConverter.toInt(m_szParams[3]);
        } else if (m_szParams.length == 3) {
            String[] items = m_szParams[0].split("\\*");
            String[] names = new String[items.length];
            values = new String[items.length];
            page = (EmClassCtrl) CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[1]));
            if (page == null) {
                return -1;
            }
            for (int i = 0; i < items.length; i++) {
                int split = items[i].indexOf("=");
                if (split != -1) {
                    names[i] = items[i].substring(0, split);
                    values[i] = items[i].substring(split + 1);
                } else {
                    EmBaseCtrl emCtrl = page.getChild(CodeConverter.toInt(items[i]));
                    if (emCtrl instanceof EmInputCtrl) {
                        String label = emCtrl.getConfig().getCaption() != null ? emCtrl.getConfig().getCaption()
                                : emCtrl.getConfig().getTitle();
                        names[i] = items[i];
                        values[i] = label;
                    }
                }
            }
            if (names.length > 0) {
                keys = new int[names.length];
                for (int i = 0; i < names.length; i++) {
                    keys[i] = CodeConverter.toInt(names[i]);
                }
            }
            packageId = CodeConverter.toInt(m_szParams[2]);
            title = null;
        } else if (m_szParams.length == 2) {
            page = (EmClassCtrl) CTrade.m_mainCtrl.getChild(CodeConverter.toInt(m_szParams[0]));
            packageId = CodeConverter.toInt(m_szParams[1]);
            title = null;
            keys = null;
            values = null;
        } else {
            title = null;
            keys = null;
            values = null;
        }
        // The record is rebuilt from the page's input field values first. When keys are present,
        // the page confirms them with labels, title and message before sending; otherwise it
        // requests the package directly.
        if (page != null && page.validate()) {
            DataRecord record = new DataRecord();
            Vector children = page.getChildren();
            for (int i = 0; i < children.size(); i++) {
                EmBaseCtrl child = (EmBaseCtrl) children.get(i);
                if (child instanceof EmInputCtrl) {
                    EmInputCtrl input = (EmInputCtrl) child;
                    if (input.getFieldValue() != null) {
                        record.addField(input.getFieldValue());
                    }
                }
            }
            ctrl.getAttr(ControlKeys.VALUE);
            page.setRequestRecord(record);
            if (keys != null && keys.length > 0) {
                page.confirmRequest(keys, packageId, values, title, message);
            } else {
                page.requestPackage(packageId);
            }
            m_iPackageId = packageId;
            return 1;
        }
        return -1;
    }

    /**
     * Refreshes the content and shows it again when the control exists.
     */
    public void reset(int okCtrl) {
        EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(okCtrl);
        if (m_mainCtrl != null) {
            m_mainCtrl.refreshContent();
            m_mainCtrl.show();
        }
    }

    /**
     * With rule records, combos receive the whole list, other inputs the first record, class
     * controls the whole list, and other controls nothing. Without them, row id of ctrl1's table
     * or combo data is copied, with negative ids treated as 0; id must be below the data size or
     * Vector.get throws.
     */
    public void set(int id, EmBaseCtrl ctrl1, int idd, Vector ruleRecords) {
        EmBaseCtrl emCtrl2 = CTrade.m_mainCtrl.getChild(idd);
        if (emCtrl2 != null) {
            if (null != ruleRecords && (ruleRecords.size() > 0)) {
                if (emCtrl2 instanceof EmInputCtrl) {
                    if (emCtrl2 instanceof EmInputCombo) {
                        emCtrl2.setData(ruleRecords);
                    } else {
                        emCtrl2.setRecord((DataRecord) ruleRecords.get(0));
                    }
                } else {
                    if (emCtrl2 instanceof EmClassCtrl) {
                        emCtrl2.setData(ruleRecords);
                    }
                }
            } else {
                if (id < 0) {
                    id = 0;
                }
                if (ctrl1 instanceof EmClassTable) {
                    Vector vv = ((EmClassTable) ctrl1).getData();
                    if (vv != null && vv.size() > 0) {
                        emCtrl2.setRecord(((DataRecord) vv.get(id)).getValue());
                    }
                } else if (ctrl1 instanceof EmInputCombo) {
                    Vector vv = ((EmInputCombo) ctrl1).getData();
                    if (vv != null && vv.size() > 0) {
                        emCtrl2.setRecord(((DataRecord) vv.get(id)).getValue());
                    }
                }
            }
        }
    }

    // 按股票代码所在市场选中对应的股东账户
    public void setAccount(int okCtrl, String code) {
        // Selects, through SELECTED_INDEX, the first session account record whose key 8350 byte
        // equals the market code of the stock code. A missing code, control, record list or market
        // item leaves the selection unchanged.
        if (code != null) {
            EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(okCtrl);
            if (m_mainCtrl != null && Session.accountInfo != null) {
                Vector records = Session.accountInfo.records;
                if (code != null && records != null && records.size() > 0) {
                    MarketItem marketItem = Session.marketInfo.findItem(code);
                    if (marketItem != null) {
                        byte marketCode = marketItem.marketCode;
                        for (int i = 0; i < records.size(); i++) {
                            DataRecord dr = (DataRecord) records.get(i);
                            if (dr.hasKey(8350) && marketCode == dr.getByte(8350)) {
                                m_mainCtrl.applyProperty(ControlKeys.SELECTED_INDEX, String.valueOf(i), null);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same selection as setAccount, but with the market code given directly.
     */
    public void setAccountByMarket(int okCtrl, byte marketCode) {
        if (Session.accountInfo != null) {
            EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(okCtrl);
            if (m_mainCtrl != null) {
                Vector records = Session.accountInfo.records;
                if (records != null && records.size() > 0) {
                    for (int i = 0; i < records.size(); i++) {
                        DataRecord dr = (DataRecord) records.get(i);
                        if (dr.hasKey(8350) && marketCode == dr.getByte(8350)) {
                            m_mainCtrl.applyProperty(ControlKeys.SELECTED_INDEX, String.valueOf(i), null);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies attribute getCtrl of control getCtrlType into attribute idd of control okCtrl; both
     * controls must exist.
     */
    public void setAttr(int okCtrl, String idd, int getCtrlType, String getCtrl) {
        EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(okCtrl);
        EmBaseCtrl getCtrl2 = CTrade.m_mainCtrl.getChild(getCtrlType);
        if (m_mainCtrl != null && getCtrl2 != null) {
            m_mainCtrl.applyProperty(idd, getCtrl2.getAttr(getCtrl), null);
        }
    }

    /**
     * Reads one attribute from the third control and writes it to two places: idd on okCtrl and
     * getCtrl on getCtrlType.
     */
    public void setAttr(int okCtrl, String idd, int getCtrlType, String getCtrl, int getCalCtrlType, String clearCtrl) {
        EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(okCtrl);
        EmBaseCtrl getCtrl2 = CTrade.m_mainCtrl.getChild(getCtrlType);
        EmBaseCtrl calCtrl = CTrade.m_mainCtrl.getChild(getCalCtrlType);
        if (m_mainCtrl != null && getCtrl2 != null && calCtrl != null) {
            m_mainCtrl.applyProperty(idd, calCtrl.getAttr(clearCtrl), null);
            getCtrl2.applyProperty(getCtrl, calCtrl.getAttr(clearCtrl), null);
        }
    }

    /**
     * Writes the text into the named attribute; a missing control is ignored.
     */
    public void setAttr(int okCtrl, String idd, String price) {
        EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(okCtrl);
        if (m_mainCtrl != null) {
            m_mainCtrl.applyProperty(idd, price, null);
        }
    }

    /**
     * String concatenation turns a null first part into the text null.
     */
    public void setAttrWithExt(int okCtrl, String idd, String idds, String ext) {
        setAttr(okCtrl, idd, idds + ext);
    }

    /**
     * An empty list leaves both combos' options untouched; the list must not be null.
     */
    public void setBuffIndex(EmInputCombo emCtrl1, EmInputCombo emCtrl2, Vector vecList) {
        if (vecList.size() > 0) {
            emCtrl1.setOptions(vecList);
            emCtrl2.setOptions(vecList);
        }
    }

    public void setComparedVal(String comparedVal) {
        m_strComparedVal = comparedVal;
    }

    /**
     * The control's tag caches the last market applied, "sz" or "sh", so the MARKET property is
     * reapplied only on a change. Codes not found in the market table are treated as "sh".
     */
    public void setEntrustType(int okCtrl, String idd) {
        if (idd != null) {
            EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(okCtrl);
            if (m_mainCtrl != null) {
                MarketInfo marketInfo = Session.marketInfo;
                MarketItem marketItem = marketInfo.findItem(idd);
                Object oldSubType = m_mainCtrl.getTag();
                String newSubType = null;
                if (oldSubType != null) {
                    newSubType = oldSubType.toString();
                }

                if (marketItem != null && marketItem.isSzMarket()) {
                    if (!"sz".equals(newSubType)) {
                        m_mainCtrl.applyProperty(ControlKeys.MARKET, null, "sz");
                        m_mainCtrl.setTag("sz");
                    }
                } else {
                    if (!"sh".equals(newSubType)) {
                        m_mainCtrl.applyProperty(ControlKeys.MARKET, null, "sh");
                        m_mainCtrl.setTag("sh");
                    }
                }
            }
        }
    }

    /**
     * One parameter behaves like set. With two or more, the first is the target on the current
     * page and the rest are source keys read from the single rule record; the first key present
     * with a non-zero value is applied, and if the last key is absent its getString result is
     * applied anyway. Example: keys 10 and 20, with 10 as 0 and 20 as 3.5, write 3.5. Anything
     * other than exactly one rule record does nothing.
     */
    public void setIfZero(int i, EmBaseCtrl ctrl1, DataRecord ruleRecord, Vector ruleRecords, EmClassCtrl emIndex) {
        if (m_szParams.length == 1) {
            set(i, ctrl1, CodeConverter.toInt(m_szParams[0]), ruleRecords);
        } else if (m_szParams.length >= 2) {
            int targetKey = CodeConverter.toInt(m_szParams[0]);
            EmBaseCtrl ctrl2 = emIndex.getChild(targetKey);
            if (ctrl2 != null && ruleRecords != null && ruleRecords.size() == 1) {
                DataRecord rd = (DataRecord) ruleRecords.get(0);
                for (int ii = 1; ii < m_szParams.length; ii++) {
                    int sourceKey = CodeConverter.toInt(m_szParams[ii]);
                    if (rd.hasKey(sourceKey)) {
                        // A key that is present but zero is skipped even when it is the last one,
                        // and then nothing is written.
                        if (rd.getDouble(sourceKey) != 0) {
                            String setValue = rd.getString(sourceKey);
                            ctrl2.applyProperty(ControlKeys.VALUE, setValue, null);
                            return;
                        }
                    } else if (ii == m_szParams.length - 1) {
                        String setValue = rd.getString(sourceKey);
                        ctrl2.applyProperty(ControlKeys.VALUE, setValue, null);
                    }
                }
            }
        }
    }

    /**
     * Source ids name rich label controls anywhere under the main control. Empty text and "--" are
     * skipped, and the first non-zero value is written through Double.toString, so "12" is written
     * as 12.0.
     */
    public void setIfZeroSelect(int i, EmBaseCtrl ctrl1, DataRecord ruleRecord, Vector ruleRecords, EmClassCtrl emIndex) {
        if (m_szParams.length >= 2) {
            int targetKey = CodeConverter.toInt(m_szParams[0]);
            EmBaseCtrl ctrl2 = emIndex.getChild(targetKey);
            if (ctrl2 != null) {
                for (int ii = 1; ii < m_szParams.length; ii++) {
                    int sourceKey = CodeConverter.toInt(m_szParams[ii]);
                    EmBaseCtrl emCtrl = CTrade.m_mainCtrl.getChild(sourceKey);
                    if (emCtrl != null && emCtrl instanceof EmInputRichLabel) {
                        String strValue = ((EmInputRichLabel) emCtrl).getText();
                        if (strValue.length() > 0 && !strValue.equals("--")) {
                            double doubleValue = CodeConverter.toDouble(strValue);
                            if (doubleValue != 0) {
                                String setValue = Double.toString(doubleValue);
                                ctrl2.applyProperty(ControlKeys.VALUE, setValue, null);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    public void setMethodName(String methodName) {
        m_strMethodName = methodName;
    }

    // 资金显示：可用资金 总申购资金 剩余资金
    public String setMoneyInfo(double enableBalance, double balance, double minBalance) {
        // Formats the available, total subscription and remaining amounts with the 00.000 pattern
        // and shows zero as 0; for example 3.5 shows as 03.500.
        String strInfo;
        String strEnableBalance = (enableBalance != 0) ? new DecimalFormat("00.000").format(enableBalance) : "0";
        String strBalance = (balance != 0) ? new DecimalFormat("00.000").format(balance) : "0";
        String strMinBalance = (minBalance != 0) ? new DecimalFormat("00.000").format(minBalance) : "0";
        strInfo = "可用资金：" + strEnableBalance + "元 总申购资金：" + strBalance + "元 剩余资金：" + strMinBalance + "元";
        return strInfo;
    }

    public void setParams(String[] params) {
        m_szParams = params;
    }

    /**
     * The title text is the control's attribute named idd, and it may be null.
     */
    public void setTitle(int okCtrl, String idd) {
        EmBaseCtrl m_mainCtrl = CTrade.m_mainCtrl.getChild(okCtrl);
        if (m_mainCtrl != null) {
            CTrade.m_instance.setTitleText((m_mainCtrl.getAttr(idd)));
        }
    }

    // 弹出测速对话框
    public void showNettestDlg(String title, final EmInputCombo combo, EmClassCtrl mNettestPage) {
        // The page parameter shadows the static field, which is therefore set through the class
        // name. The dialog opens only when a combo is given, no test is running and
        // CTrade.recornot is false. Each display name becomes a row; with no names, a single
        // placeholder row is shown and no test starts.
        Log.w("EmMethod", "showNettestDlg");
        if (combo != null && !mIsNettest && !CTrade.recornot) {
            final String[] names = combo.getDisplayTexts();
            combo.fromStationList = true;
            EmMethod.mNettestPage = mNettestPage;
            mNettestAddresses = combo.getValueKeys();
            AlertDialog.Builder builder = new AlertDialog.Builder(mNettestPage.getContext());
            builder.setTitle(title);
            mNettestData = new ArrayList();
            if (names != null && names.length != 0) {
                for (int i = 0; i < names.length; i++) {
                    Map bindDataItem = new HashMap();
                    bindDataItem.put("address", names[i]);
                    bindDataItem.put("time", "");
                    mNettestData.add(bindDataItem);
                }
            } else {
                Map bindDataItem = new HashMap();
                bindDataItem.put("address", "没有可用站点");
                bindDataItem.put("time", "");
                mNettestData.add(bindDataItem);
            }
            mNettestAdapter = new SimpleAdapter(mNettestPage.getContext(), mNettestData, R.layout.ctrade_nettest_item,
                    new String[]{"address", "time"}, new int[]{R.id.text1, R.id.text2});
            // Rows are reordered during the test, so the tapped row is matched back to the combo
            // by its display name, not by its position.
            builder.setAdapter(mNettestAdapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (names == null) {
                        return;
                    }
                    String address = (String) ((Map) mNettestData.get(which)).get("address");
                    for (int i = 0; i < names.length; i++) {
                        if (names[i].equals(address)) {
                            combo.selectPosition(i);
                            break;
                        }
                    }
                    // distoryDialog restores mShowing first; otherwise dismiss would leave the
                    // dialog open after keepDialog.
                    distoryDialog(dialog);
                    dialog.dismiss();
                }
            }).setNeutralButton("关闭", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    distoryDialog(dialog);
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            // Called after show so that list clicks and the neutral button do not close the dialog
            // on their own.
            keepDialog(dialog);
            // The test starts from index 0. The delayed check one second later re-enables the test
            // control only if the test has already finished.
            if (mNettestAddresses != null && mNettestAddresses.length > 0) {
                mNettestIndex = 0;
                mIsNettest = true;
                nettest();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (!mIsNettest) {
                            updateNettest("");
                        }
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Item names and actions are parallel by position. A tapped item runs its action only when it
     * is an EmMethod, with the main control as the triggering control, the record as rule record
     * and a one-row list as rule records.
     */
    public void showPopMenu(String title, final DataRecord record, ControlInfo config) {
        final Vector actions = config.getActions();
        String[] items = config.getItemNames();
        if (items != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CTrade.m_instance.getContext());
            builder.setTitle(title);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (actions != null && which < actions.size() && actions.get(which) instanceof EmMethod) {
                        Vector rows = new Vector();
                        rows.add(record);
                        ((EmMethod) actions.get(which)).doMethod(which, CTrade.m_mainCtrl, record, rows);
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * The control itself is the dialog's view, and the close button only dismisses.
     */
    public void showPopPage(EmBaseCtrl ctrl, String title, Context context) {
        if (ctrl != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (title != null) {
                builder.setTitle(title);
            }
            builder.setView(ctrl);
            builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    // 弹出或锁定页面
    public void showPopupPage(boolean popup, EmClassCtrl emIndex, EmBaseCtrl emCtrl, int iCtrlId, boolean flag) {
        // Reuses the control's current popup when it has the same id, clearing it when flag is
        // set. Otherwise a new control is built from the config: it gets the page as parent and
        // full width with weight 1, is added to the page, receives its init data from the page
        // config, is built and refreshed, and is shown unless flag is set. Unknown ids do nothing.
        ControlInfo config = CTrade.m_ctrlFactory.getControlInfo(iCtrlId);
        if (config != null) {
            EmBaseCtrl current = emCtrl.getPopupCtrl();
            EmBaseCtrl page;
            if (current != null && current.getCtrlId() == iCtrlId) {
                page = emCtrl.getPopupCtrl();
                if (flag) {
                    page.clearValue();
                }
            } else {
                page = CtrlFactory.createCtrl(emCtrl.getContext(), config.getCtrlType());
                if (page != null) {
                    page.setConfig(config);
                    page.setParentId(emIndex.getCtrlId());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1.0F;
                    page.applyLayoutParams(params);
                    emIndex.addChild(page);
                    page.setInitData(emIndex.getConfig().getChildData(iCtrlId));
                    page.build();
                    page.refreshContent();
                    if (!flag) {
                        page.show();
                    }
                }
            }
            if (page != null) {
                emCtrl.showPopup(popup, flag, config.getTitle(), page);
            }
        }
    }

    /**
     * 按分隔符拆分参数，组成KeyValues
     */
    public Vector splitParamsBy(String s, String kv) {

        // s is placed inside a regex character class, so each character of s separates pairs.
        // Pairs split at their first '=', and a missing '=' or nothing after it gives an empty
        // value; for example "1=a*2=*3" gives 1 to a, 2 to empty and 3 to empty. Without any
        // separator, one pair is returned when there is an '=', otherwise null.
        if (kv == null || s == null) {
            return null;
        }
        Vector group = null;
        if (kv.indexOf(s) != -1) {
            group = new Vector();
            String[] kvs = kv.split("[" + s + "]");
            BasicNameValuePair bnvp;
            for (int i = 0; i < kvs.length; i++) {
                if (kvs[i].indexOf("=") == -1) {
                    bnvp = new BasicNameValuePair(kvs[i], "");
                } else if (kvs[i].indexOf("=") == kvs[i].length() - 1) {
                    int indexSplit = kvs[i].indexOf("=");
                    String key = kvs[i].substring(0, indexSplit);
                    bnvp = new BasicNameValuePair(key, "");
                } else {
                    int indexSplit = kvs[i].indexOf("=");
                    String key = kvs[i].substring(0, indexSplit);
                    String value = kvs[i].substring(indexSplit + 1);
                    bnvp = new BasicNameValuePair(key, value);
                }
                group.add(bnvp);
            }
            return group;
        } else if (kv.indexOf("=") != -1) {
            int indexSplit = kv.indexOf("=");
            group = new Vector();
            String key = kv.substring(0, indexSplit);
            String value = kv.substring(indexSplit + 1);
            BasicNameValuePair bnvp = new BasicNameValuePair(key, value);
            group.add(bnvp);
        }
        return group;
    }

    public void upcase(EmInputCtrl emCtrl) {
        // The value is cast to String and must not be null; the property is written back only when
        // upper-casing changes it.
        String value = (String) emCtrl.getProperty(ControlKeys.VALUE);
        if (value.length() != 0 && !value.equals(value.toUpperCase())) {
            emCtrl.applyProperty(ControlKeys.VALUE, value.toUpperCase(), null);
        }
    }
}
