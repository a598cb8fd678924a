/*
 * Click listener that reports failure for the control it was given to EmActionManager through
 * doFailedActionByCtrl, whichever dialog button index was pressed.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class EmMethod$16 implements DialogInterface.OnClickListener {
    final EmMethod outer;
    private final EmBaseCtrl triggerCtrl;

    EmMethod$16(EmMethod emMethod, EmBaseCtrl emBaseCtrl) {
        this.outer = emMethod;
        this.triggerCtrl = emBaseCtrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EmActionManager.getInstance().doFailedActionByCtrl(this.triggerCtrl);
    }
}
