/*
 * Dismiss listener that moves on to the next action when its alert closes, calling
 * EmActionManager.doNextActionByCtrl with the control, record and record list that EmMethod$5
 * captured when it built the listener.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

import java.util.Vector;

class EmMethod$5$1 implements DialogInterface.OnDismissListener {
    final EmMethod$5 outer;
    private final EmBaseCtrl triggerCtrl;
    private final DataRecord storage;
    private final Vector storages;

    EmMethod$5$1(EmMethod$5 emMethod$5, EmBaseCtrl emBaseCtrl, DataRecord dataRecord, Vector vector) {
        this.outer = emMethod$5;
        this.triggerCtrl = emBaseCtrl;
        this.storage = dataRecord;
        this.storages = vector;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The captured references are passed exactly as received, so the next action gets the same
        // objects that existed when the alert was shown.
        EmActionManager.getInstance().doNextActionByCtrl(this.triggerCtrl, this.storage, this.storages);
    }
}
