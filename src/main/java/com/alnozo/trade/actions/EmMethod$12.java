/*
 * Dismiss listener that clears the given control's input and then puts input focus back on it, so
 * the user can type again once the dialog closes.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class EmMethod$12 implements DialogInterface.OnDismissListener {
    final EmMethod outer;
    private final EmBaseCtrl targetCtrl;

    EmMethod$12(EmMethod emMethod, EmBaseCtrl emBaseCtrl) {
        this.outer = emMethod;
        this.targetCtrl = emBaseCtrl;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The input is cleared before focus is requested, so the control gets focus already empty.
        this.targetCtrl.clearInput();
        this.targetCtrl.requestInputFocus();
    }
}
