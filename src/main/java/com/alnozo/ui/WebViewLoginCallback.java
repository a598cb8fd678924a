package com.alnozo.ui;

import cn.galvizo.data.ByteEncoder;

import com.alnozo.trade.order.AccountResultListener;

final class WebViewLoginCallback implements AccountResultListener {
   final SWWebViewPage page;

   WebViewLoginCallback(SWWebViewPage page) {
      this.page = page;
   }

   /**
    * Only a successful result loads the page. A null fund or cert number is sent as empty, and
    * both are encoded from default-charset bytes. pendingUrl is cleared before loading.
    */
   public final void onAccountResult(boolean success, String fundNo, String certNo) {
      if(success) {
         byte[] fundBytes = (fundNo == null ? "" : fundNo).getBytes();
         byte[] certBytes = (certNo == null ? "" : certNo).getBytes();
         String params = "fundno=" + ByteEncoder.encode(fundBytes) + "&certno=" + ByteEncoder.encode(certBytes);
         String logText = "financial : " + params;
         this.page.pendingUrl = null;
         this.page.queryWithParams(params);
      }

   }
}
