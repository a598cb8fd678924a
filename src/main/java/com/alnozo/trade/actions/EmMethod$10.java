/*
 * Dismiss listener that empties the input of the control it was given whenever its dialog closes,
 * however the dialog was closed.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class EmMethod$10 implements DialogInterface.OnDismissListener {
    final EmMethod outer;
    /**
     * Control to clear; it must be non-null, because onDismiss calls it without a check.
     */
    private final EmBaseCtrl confirmPwdCtrl;

    EmMethod$10(EmMethod emMethod, EmBaseCtrl emBaseCtrl) {
        this.outer = emMethod;
        this.confirmPwdCtrl = emBaseCtrl;
    }

    @Override
    public void onDismiss(DialogInterface p_DialogInterface) {
        this.confirmPwdCtrl.clearInput();
    }
}
