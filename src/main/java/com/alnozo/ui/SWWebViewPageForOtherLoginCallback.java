/*
 * Receives the trade login result for an SWWebViewPageForOther page. On success it builds
 * fundno=<encoded userCode>&certno=<encoded certNo>, treating a null value as empty bytes, then
 * clears the page's pendingUrl and reruns the page's query with that string. A failed login
 * changes nothing.
 */
package com.alnozo.ui;

import cn.galvizo.data.ByteEncoder;

import com.alnozo.trade.order.AccountResultListener;

final class SWWebViewPageForOtherLoginCallback implements AccountResultListener {
   final SWWebViewPageForOther page;
  SWWebViewPageForOtherLoginCallback(final SWWebViewPageForOther aPage) { page = aPage; }

    @Override
    public final void onAccountResult(final boolean logined, final String userCode, final String certNo) {
      if (logined) {
        final String newparam =
            "fundno=" + ByteEncoder.encode((userCode == null) ? "".getBytes() : userCode.getBytes()) +
                "&certno=" + ByteEncoder.encode((certNo == null) ? "".getBytes() : certNo.getBytes());

        final String logText = "financial : " + newparam;

        this.page.pendingUrl = null;
        this.page.queryWithParams(newparam);
      }
    }
  }
