/*
 * Runnable that shows an alert with a caller-supplied title and message and one button; when it is
 * dismissed, EmMethod$6$1 calls doNextActionByCtrl, so the next action waits for the user.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.main.CTrade;

import java.util.Vector;

class EmMethod$6 implements Runnable {
    final EmMethod outer;
    private final String strTitle;
    private final String strMsg;
    private final EmBaseCtrl triggerCtrl;
    private final DataRecord storage;
    private final Vector storages;

    EmMethod$6(EmMethod emMethod, String str, String str2, EmBaseCtrl emBaseCtrl, DataRecord dataRecord, Vector vector) {
        this.outer = emMethod;
        this.strTitle = str;
        this.strMsg = str2;
        this.triggerCtrl = emBaseCtrl;
        this.storage = dataRecord;
        this.storages = vector;
    }

    @Override
    public void run() {
        // The control and both data arguments pass through to the dismiss listener, because this
        // runnable does nothing more after showing the alert; both texts come from the caller.
        CTrade.m_errorManager.showAlert(this.strTitle, this.strMsg, "确定").setOnDismissListener(new EmMethod$6$1(this, this.triggerCtrl, this.storage, this.storages));
    }
}
