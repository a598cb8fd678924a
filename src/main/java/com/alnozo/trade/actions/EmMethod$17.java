/*
 * Cancel listener that hands the triggering control to EmActionManager.cancelActionByCtrl when its
 * dialog is cancelled, for example by the back key, and not dismissed through a button.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class EmMethod$17 implements DialogInterface.OnCancelListener {
    final EmMethod outer;
    private final EmBaseCtrl triggerCtrl;

    EmMethod$17(EmMethod emMethod, EmBaseCtrl emBaseCtrl) {
        this.outer = emMethod;
        this.triggerCtrl = emBaseCtrl;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        EmActionManager.getInstance().cancelActionByCtrl(this.triggerCtrl);
    }
}
