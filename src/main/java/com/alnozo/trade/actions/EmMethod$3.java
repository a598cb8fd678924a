/*
 * Runnable that shows an alert with a fixed title, the given text and one button, and hands the
 * triggering control, the record and the record list to an EmMethod$3$1 dismiss listener.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;
import com.alnozo.trade.main.CTrade;

import java.util.Vector;

class EmMethod$3 implements Runnable {
    final EmMethod outer;
    private final String format;
    private final EmBaseCtrl triggerCtrl;
    private final DataRecord storage;
    private final Vector storages;

    EmMethod$3(EmMethod emMethod, String str, EmBaseCtrl emBaseCtrl, DataRecord dataRecord, Vector vector) {
        this.outer = emMethod;
        this.format = str;
        this.triggerCtrl = emBaseCtrl;
        this.storage = dataRecord;
        this.storages = vector;
    }

    @Override
    public void run() {
        // The listener is set on the dialog that showAlert returns, so it fires when that alert is
        // dismissed and not when it is shown.
        CTrade.m_errorManager.showAlert("系统提示", this.format, "确定").setOnDismissListener(new EmMethod$3$1(this, this.triggerCtrl, this.storage, this.storages));
    }
}
