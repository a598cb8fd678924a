/*
 * Holds the endpoint addresses and tab labels the app uses, each endpoint built by appending a
 * fixed path to Globals.serverUrl. The static fields are computed once, when the class is first
 * loaded, from whatever serverUrl holds at that moment. reloadUrls recomputes all of them from the
 * current serverUrl, so it has to be called after the server changes, or the fields keep the old
 * host. Fields ending in a query key such as id= or phone= expect the caller to append a value,
 * and fields with %s or %d placeholders are format patterns.
 */
package com.alnozo.ui;

import cn.galvizo.Globals;

public final class UrlConfig {
    /**
     * A null serverUrl yields the text "null" here and at the start of every derived path, through
     * String.valueOf and string concatenation, instead of an exception.
     */
    public static String baseUrl = Globals.serverUrl;
    public static String shopPageUrl = String.valueOf(Globals.serverUrl) + "/Info/shop/index.htm";
    /**
     * Labels such as this one do not depend on the server; reloadUrls sets them back to the same
     * text.
     */
    public static String shopLabel = "掌厅";
    public static String financeUrl = String.valueOf(Globals.serverUrl) + "/Info/finance/index.htm";
    public static String financeName = "理财";
    public static String financeTabName = "理财";
    /**
     * Same path as financeUrl, held in a separate field.
     */
    public static String financeIndexUrl = String.valueOf(Globals.serverUrl) + "/Info/finance/index.htm";
    public static String noticeLabel = "特别提示";
    public static String calendarUrl = String.valueOf(Globals.serverUrl) + "/Info/calendar/index.htm";
    public static String ipoCalendarLabel = "新股日历";
    public static String zlIphoneUrl = String.valueOf(Globals.serverUrl) + "/Info/lh/zl_iphone.html";
    public static String mainForceLabel = "主力数据";
    public static String serverListUrl = String.valueOf(Globals.serverUrl) + "/Info/serverlist/serverlist.txt";
    /**
     * Appending 42 gives the server address followed by the SJF handler path ending in
     * flag=2&id=42.
     */
    public static String sjfDetailUrl = String.valueOf(Globals.serverUrl) + "/Info/SJF.ashx?flag=2&id=";
    public static String explanationUrl = String.valueOf(Globals.serverUrl) + "/Info/doc/explanation.htm";
    public static String userAgreementUrl = String.valueOf(Globals.serverUrl) + "/Info/doc/useragreement.htm";
    /**
     * Same pattern as branchFormUrl: String.format with two values fills id first and then id2.
     */
    public static String branchDetailUrl = String.valueOf(Globals.serverUrl) + "/Info/branch.ashx?flag=4&id=%s&id2=%s";
    /**
     * Takes a string, an integer and a string in that order; %d needs an integral value, so
     * passing a String for yyb throws IllegalFormatConversionException.
     */
    public static String centerUrl = String.valueOf(Globals.serverUrl) + "/Info/center/index.htm?mobile=%s&yyb=%d&zjzh=%s";
    public static String addUserUrl = String.valueOf(Globals.serverUrl) + "/alert/manage/AddUser.aspx";
    public static String xgJsonUrl = String.valueOf(Globals.serverUrl) + "/Info/xg/xgjson.aspx";
    public static String phJsonUrl = String.valueOf(Globals.serverUrl) + "/Info/xg/phjson.aspx";
    public static String testPubUrl = String.valueOf(Globals.serverUrl) + "/Info/zg/test_pub.html";
    public static String zgIndexUrl = String.valueOf(Globals.serverUrl) + "/Info/zg/index.html";
    public static String sjfStatusUrl = String.valueOf(Globals.serverUrl) + "/Info/SJF.ashx?flag=1";
    /**
     * Ends with c= so a code can be appended.
     */
    public static String lhUrl = String.valueOf(Globals.serverUrl) + "/Info/lh/lh.html?c=";
    /**
     * JSON list of news tabs, each with a name, a URL and a type code. Five of the six tab URLs
     * are built from baseUrl, so this initializer depends on baseUrl being assigned above it,
     * because static initializers run in textual order.
     */
    public static String listTypeJson = "{\"listType\":[{\"name\":\"要闻\",\"url\":\"" + baseUrl + "/Info/ywpm/yw/0.json\",\"type\":\"1\"},{\"name\":\"盘面\",\"url\":\"" + baseUrl + "/Info/ywpm/yj/0.json\",\"type\":\"1\"},{\"name\":\"微博\",\"url\":\"http://weibo.cn/examplebroker\",\"type\":\"0\"},{\"name\":\"研究资讯\",\"url\":\"" + baseUrl + "/Info/news/index.htm\",\"type\":\"0\"},{\"name\":\"实时消息\",\"url\":\"" + baseUrl + "/Info/news.ashx?flag=6\",\"type\":\"5\"},{\"name\":\"蹦蹦\",\"url\":\"" + baseUrl + "/Info/news.ashx?flag=7\",\"type\":\"6\"}]}";
    public static String updateXmlUrl = String.valueOf(Globals.serverUrl) + "/Info/update/Android/update.xml";
    public static String qhJsonUrl = String.valueOf(Globals.serverUrl) + "/Info/qh/qh.json";
    public static String newsDetailUrl = String.valueOf(Globals.serverUrl) + "/Info/news.ashx?flag=5&id=";
    public static String phoneNotifyUrl = String.valueOf(Globals.serverUrl) + "/alert/ws/nd.aspx?phone=";
    public static String getAlarmUrl = String.valueOf(Globals.serverUrl) + "/alert/manage/GetAlarm.aspx";
    public static String addAlarmUrl = String.valueOf(Globals.serverUrl) + "/alert/manage/addalarm.aspx";
    /**
     * Unlike the flag=2 and flag=4 branch fields, this one takes no id.
     */
    public static String branchListUrl = String.valueOf(Globals.serverUrl) + "/Info/branch.ashx?flag=1";
    public static String branchByIdUrl = String.valueOf(Globals.serverUrl) + "/Info/branch.ashx?flag=2&id=";
    public static String branchFormUrl = String.valueOf(Globals.serverUrl) + "/Info/branch.ashx?flag=4&id=%s&id2=%s";
    /**
     * Province of a location: latitude, then longitude, each for a %s. The reply is JSON with a
     * province_name string.
     */
    public static String provinceQueryUrl = String.valueOf(Globals.serverUrl) + "/Info/province.ashx?lat=%s&lng=%s";

    /**
     * Reassigns all 36 fields in the same order as their initializers; baseUrl comes first because
     * listTypeJson reads it, and the label fields get their fixed text again.
     */
    public static void reloadUrls() {
        baseUrl = Globals.serverUrl;
        shopPageUrl = String.valueOf(Globals.serverUrl) + "/Info/shop/index.htm";
        shopLabel = "掌厅";
        financeUrl = String.valueOf(Globals.serverUrl) + "/Info/finance/index.htm";
        financeName = "理财";
        financeTabName = "理财";
        financeIndexUrl = String.valueOf(Globals.serverUrl) + "/Info/finance/index.htm";
        noticeLabel = "特别提示";
        calendarUrl = String.valueOf(Globals.serverUrl) + "/Info/calendar/index.htm";
        ipoCalendarLabel = "新股日历";
        zlIphoneUrl = String.valueOf(Globals.serverUrl) + "/Info/lh/zl_iphone.html";
        mainForceLabel = "主力数据";
        serverListUrl = String.valueOf(Globals.serverUrl) + "/Info/serverlist/serverlist.txt";
        sjfDetailUrl = String.valueOf(Globals.serverUrl) + "/Info/SJF.ashx?flag=2&id=";
        explanationUrl = String.valueOf(Globals.serverUrl) + "/Info/doc/explanation.htm";
        userAgreementUrl = String.valueOf(Globals.serverUrl) + "/Info/doc/useragreement.htm";
        branchDetailUrl = String.valueOf(Globals.serverUrl) + "/Info/branch.ashx?flag=4&id=%s&id2=%s";
        // The last query key here is zjzh, the same as in the initializer.
        centerUrl = String.valueOf(Globals.serverUrl) + "/Info/center/index.htm?mobile=%s&yyb=%d&zjzh=%s";
        addUserUrl = String.valueOf(Globals.serverUrl) + "/alert/manage/AddUser.aspx";
        xgJsonUrl = String.valueOf(Globals.serverUrl) + "/Info/xg/xgjson.aspx";
        phJsonUrl = String.valueOf(Globals.serverUrl) + "/Info/xg/phjson.aspx";
        testPubUrl = String.valueOf(Globals.serverUrl) + "/Info/zg/test_pub.html";
        zgIndexUrl = String.valueOf(Globals.serverUrl) + "/Info/zg/index.html";
        sjfStatusUrl = String.valueOf(Globals.serverUrl) + "/Info/SJF.ashx?flag=1";
        lhUrl = String.valueOf(Globals.serverUrl) + "/Info/lh/lh.html?c=";
        // Reads baseUrl, already set at the top of this method, so the tab URLs pick up the new
        // server.
        listTypeJson = "{\"listType\":[{\"name\":\"要闻\",\"url\":\"" + baseUrl + "/Info/ywpm/yw/0.json\",\"type\":\"1\"},{\"name\":\"盘面\",\"url\":\"" + baseUrl + "/Info/ywpm/yj/0.json\",\"type\":\"1\"},{\"name\":\"微博\",\"url\":\"http://weibo.cn/examplebroker\",\"type\":\"0\"},{\"name\":\"研究资讯\",\"url\":\"" + baseUrl + "/Info/news/index.htm\",\"type\":\"0\"},{\"name\":\"实时消息\",\"url\":\"" + baseUrl + "/Info/news.ashx?flag=6\",\"type\":\"5\"},{\"name\":\"蹦蹦\",\"url\":\"" + baseUrl + "/Info/news.ashx?flag=7\",\"type\":\"6\"}]}";
        updateXmlUrl = String.valueOf(Globals.serverUrl) + "/Info/update/Android/update.xml";
        qhJsonUrl = String.valueOf(Globals.serverUrl) + "/Info/qh/qh.json";
        newsDetailUrl = String.valueOf(Globals.serverUrl) + "/Info/news.ashx?flag=5&id=";
        phoneNotifyUrl = String.valueOf(Globals.serverUrl) + "/alert/ws/nd.aspx?phone=";
        getAlarmUrl = String.valueOf(Globals.serverUrl) + "/alert/manage/GetAlarm.aspx";
        addAlarmUrl = String.valueOf(Globals.serverUrl) + "/alert/manage/addalarm.aspx";
        branchListUrl = String.valueOf(Globals.serverUrl) + "/Info/branch.ashx?flag=1";
        branchByIdUrl = String.valueOf(Globals.serverUrl) + "/Info/branch.ashx?flag=2&id=";
        branchFormUrl = String.valueOf(Globals.serverUrl) + "/Info/branch.ashx?flag=4&id=%s&id2=%s";
        // String.format with latitude 31.2 and longitude 121.5 fills the query as
        // lat=31.2&lng=121.5.
        provinceQueryUrl = String.valueOf(Globals.serverUrl) + "/Info/province.ashx?lat=%s&lng=%s";
    }
}
