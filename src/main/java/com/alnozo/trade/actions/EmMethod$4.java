/*
 * Runnable that shows the given message under a fixed title with one button; when the alert is
 * dismissed, EmMethod$4$1 calls doNextActionByCtrl, so the next action waits for the user.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.main.CTrade;

import java.util.Vector;

class EmMethod$4 implements Runnable {
    final EmMethod outer;
    private final String strMsg;
    private final EmBaseCtrl triggerCtrl;
    private final DataRecord storage;
    private final Vector storages;

    EmMethod$4(EmMethod emMethod, String str, EmBaseCtrl emBaseCtrl, DataRecord dataRecord, Vector vector) {
        this.outer = emMethod;
        this.strMsg = str;
        this.triggerCtrl = emBaseCtrl;
        this.storage = dataRecord;
        this.storages = vector;
    }

    @Override
    public void run() {
        // The control and both data arguments pass through to the dismiss listener, because this
        // runnable does nothing more after showing the alert.
        CTrade.m_errorManager.showAlert("系统提示", this.strMsg, "确定").setOnDismissListener(new EmMethod$4$1(this, this.triggerCtrl, this.storage, this.storages));
    }
}
