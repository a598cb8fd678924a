/*
 * Runnable that parses a raw error string into an ErrorInfo and shows its title and message in a
 * one-button alert; closing that alert runs no follow-up.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.protocol.response.ErrorInfo;
import com.alnozo.trade.main.CTrade;

class EmMethod$2 implements Runnable {
    final EmMethod outer;
    private final String strData;

    EmMethod$2(EmMethod emMethod, String str) {
        this.outer = emMethod;
        this.strData = str;
    }

    @Override
    public void run() {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.parse(this.strData);
        CTrade.m_errorManager.showAlert(errorInfo.title, errorInfo.message, "确定").setOnDismissListener(new EmMethod$2$1(this));
    }
}
