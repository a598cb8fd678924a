package com.alnozo.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import cn.galvizo.data.ByteEncoder;
import cn.galvizo.data.Goods;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.BaseWebViewClient;
import cn.galvizo.ui.CBlockGoods;

import com.alnozo.trade.order.TradeNavigator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class SWWebViewPageClient extends BaseWebViewClient {
  /**
   * The same page the base class receives, kept with its concrete type so that page-specific calls
   * such as queryTrade and replaceNewCS compile.
   */
  final SWWebViewPage page2;

  protected SWWebViewPageClient(final SWWebViewPage page) {
    super(page);
    this.page2 = page;
  }

  @Override
  protected final boolean handleSpecialUrl(final String fullUrl) {

    boolean handled = false;

    if (fullUrl == null) {
      return handled;
    }

    if (fullUrl.startsWith("objc://callExt")) {

      if (fullUrl.contains("objc://callExt?login&")) {
        // 处理交易登录
        final Object current = TradeNavigator.instance;
        this.page2.getActivity();
        new TradeNavigator();
        final String server = fullUrl.substring(fullUrl.indexOf("&") + 1);
        if (SWWebViewPageForZhangTingClient.isOwnPage(this.page2.webView.getUrl()))
          TradeNavigator.setTradeServer(server);
        handled = true;
      } else if (fullUrl.equals("objc://callExt?flushmsgnum")) {
        // 处理消息数量的自动申请
        this.page2.startRequestMessageCount();
        handled = true;
      } else if (fullUrl.startsWith("objc://callExt?getParam")) {
        // 处理JS传入来的查询请求：objc://callExt?getParam&回调函数&回调参数&参数字符串
        final String[] params = fullUrl.split("&");
        if ((params != null) && (params.length == 4)
            && SWWebViewPageForZhangTingClient.isOwnPage(this.page2.webView.getUrl())) {
          final Object current = TradeNavigator.instance;
          this.page2.getActivity();
          new TradeNavigator();
          final String zhangHuHao = TradeNavigator.getSessionUserId();
          final String clientYYB = TradeNavigator.getAccountType() + "";
          final String clientKH = TradeNavigator.getSavedUserCode(this.page2.getContext());
          final String certNo = TradeNavigator.getSessionAccountNo();
          final CStock cs = CStock.instance;
          final String uniqueMask = CStock.getImei();
          // Each replace works on the previous result and swaps every occurrence, so
          // 'zjzh,version' becomes '<session user id>,114'. A substituted value that contains a
          // later token would itself be rewritten.
          params[3] = params[3].replace("zjzh", zhangHuHao);
          params[3] = params[3].replace("yyb", clientYYB);
          params[3] = params[3].replace("khh", clientKH);
          params[3] = params[3].replace("version", "114");
          params[3] = params[3].replace("certno", certNo);
          params[3] = params[3].replace("clientid", uniqueMask);
          params[3] = params[3].replace("platform", "android");
          // The callback name is spliced unquoted into the script, so it must look like an
          // identifier or a dotted path. Both arguments are wrapped by jsQuote into single-quoted
          // literals.
          if (params[1].matches("[A-Za-z_$][A-Za-z0-9_$.]*")) {
            this.page2.webView.loadUrl("javascript:" + params[1] + "('" +
                SWWebViewPageForZhangTingClient.jsQuote(params[2]) + "','" +
                SWWebViewPageForZhangTingClient.jsQuote(params[3]) + "')");
          }
        }
        handled = true;
      } else if (fullUrl.startsWith("objc://callExt?paramType")) {
        // 处理从JS传递一些类型参数回App端的请求
        SWWebViewPage.handleExtCall(this.page2, fullUrl);
        handled = true;
      }
      else if (fullUrl.startsWith("objc://callExt?logintrade")) {
        // 处理登陆后再执行指定操作
        final Object current = TradeNavigator.instance;
        this.page2.getActivity();
        new TradeNavigator();
        // The pending action is stored before openTradeOrLogin runs, so it is already in place
        // during that call.
        TradeNavigator.pendingAction = 1118;
        TradeNavigator.openTradeOrLogin();
        handled = true;
      }
      else {
        // 处理查询操作：objc://callExt?功能号&合同号&查询密码&资金密码
        try {
          final int i = fullUrl.indexOf("?");
          if ((i < fullUrl.length()) && (i > 0)) {
            final String temp = fullUrl.substring(i + 1);
            final String[] args = temp.split("&");
            final int functionNo = Integer.valueOf(args[0]).intValue();
            final int contractNo = Integer.valueOf(args[1]).intValue();
            final String queryPwd = URLDecoder.decode(args[2], "utf-8");
            final String tradePwd = URLDecoder.decode(args[3], "utf-8");

            this.page2.queryTrade(
                functionNo, contractNo,
                queryPwd, tradePwd
            );
            handled = true;
          }
        } catch (UnsupportedEncodingException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
          e.printStackTrace();
        }
      }
    } else if (fullUrl.startsWith("showgoods:")) {
      // 处理跳转行情：showgoods:GoodsID|GoodsName
      try {
        // Decoding comes before the split, so an encoded %7C also separates fields.
        // showgoods:12|Foo gives Goods(12, "Foo"), extra '|' fields are ignored, and a missing
        // name is caught as ArrayIndexOutOfBoundsException.
        final String temp = URLDecoder.decode(fullUrl, "utf-8");
        final int i = temp.indexOf(":");
        if ((i < temp.length()) && (i > 0)) {
          final String data = temp.substring(i + 1).trim();
          final String[] args = data.split("[|]");
          final int mGoodsID = Integer.valueOf(args[0]).intValue();
          final String mGoodsName = args[1];
          final CBlockGoods pager = this.page2.OnGoodsPager(this.page2);
          pager.SetGoods(new Goods(mGoodsID, mGoodsName));
          this.page2.AddBlock(pager);
          handled = true;
        }
      } catch (UnsupportedEncodingException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
        e.printStackTrace();
      }
    } else {
      handled = super.handleSpecialUrl(fullUrl);
    }
    return handled;
  }

  @Override
  public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
    if (this.page2.isNetworkAvailable()) {
      super.onPageStarted(view, url, favicon);
    }
  }

  @Override
  public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    // Stays false for docs.google.com URLs, which match neither branch below, so the WebView loads
    // them itself.
    boolean r = false;

    if (this.page2.isNetworkAvailable()) {
      // Uri.encode escapes the original link so it travels as a single url parameter. The
      // docs.google.com test keeps an already wrapped viewer URL from being wrapped again.
      if (SWWebViewPage.isAttachmentUrl(url) && (!url.contains("docs.google.com"))) {
        String ss = "http://docs.google.com/gview?embedded=true&url=";
        ss += Uri.encode(url);
        view.loadUrl(ss);
        r = true;
      } else if (!url.contains("docs.google.com")) {
        final String s1 = this.page2.replaceNewCS(url);

        final Object instance = TradeNavigator.instance;
        CStock cs = CStock.instance;
        new TradeNavigator();

        String zhangHuHao = TradeNavigator.getSessionUserId();
        String userCode = TradeNavigator.getSessionAccountNo();
        if (zhangHuHao == null) zhangHuHao = "";
        if (userCode == null) userCode = "";
        final byte[] src1 = zhangHuHao.getBytes();
        byte[] src2 = userCode.getBytes();
        zhangHuHao = ByteEncoder.encode(src1);
        userCode = ByteEncoder.encode(src2);
        // istradelogin is 1 only when the encoded session user id is non-empty.
        final int userCodeAlt = (!zhangHuHao.equals("")) ? 1 : 0;

        String s2;
        if (s1.startsWith("objc://") || s1.contains("?")) {
          if (s1.startsWith("objc://") || s1.contains("&sysversion=")) {
            s2 = s1;
          } else {
            s2 = s1;
            s2 +=
                "&sysversion=" +
                    this.page2.getSystemVersionName(this.page2.getContext());
            s2 +=
                "&version=" + this.page2.getVersionName(this.page2.getContext());
            s2 += "&istradelogin=" + userCodeAlt + "";
          }
        } else {
          s2 = s1;
          s2 += SWWebViewPageForZhangTingClient.isOwnPage(s1)
              ? "?certno=" + userCode + "&fundno=" + zhangHuHao + "&" : "?";
          s2 +=
              "sysversion=" +
                  this.page2.getSystemVersionName(this.page2.getContext());
          s2 += "&version=" + this.page2.getVersionName(this.page2.getContext());
          s2 += "&istradelogin=" + userCodeAlt + "";
        }

        if (!s2.startsWith("objc://")) {
          TradeNavigator.pendingText = s2;
        }

        r = super.shouldOverrideUrlLoading(view, s2);
      }


    } else {
      // With no network the load is reported as handled, so the WebView stays where it is.
      r = true;
    }

    return r;
  }


}
