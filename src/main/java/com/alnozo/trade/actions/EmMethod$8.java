/*
 * Runnable that calls EmActionManager.doNextActionByCtrl with a control, record and record list
 * captured at construction, so the next action runs whenever and wherever this runnable is posted,
 * not inside the code that created it.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

import java.util.Vector;

class EmMethod$8 implements Runnable {
    final EmMethod outer;
    private final EmBaseCtrl triggerCtrl;
    private final DataRecord storage;
    private final Vector storages;

    EmMethod$8(EmMethod emMethod, EmBaseCtrl emBaseCtrl, DataRecord dataRecord, Vector vector) {
        this.outer = emMethod;
        this.triggerCtrl = emBaseCtrl;
        this.storage = dataRecord;
        this.storages = vector;
    }

    @Override
    public void run() {
        EmActionManager.getInstance().doNextActionByCtrl(this.triggerCtrl, this.storage, this.storages);
    }
}
