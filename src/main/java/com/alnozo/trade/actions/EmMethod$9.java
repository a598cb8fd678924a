/*
 * Dismiss listener for two password-entry controls: when the dialog closes, both inputs are
 * cleared and focus returns to the first, so the user enters both values again from the start.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmBaseCtrl;

class EmMethod$9 implements DialogInterface.OnDismissListener {
    final EmMethod outer;
    private final EmBaseCtrl newPwdCtrl;
    private final EmBaseCtrl confirmPwdCtrl;

    EmMethod$9(EmMethod emMethod, EmBaseCtrl emBaseCtrl, EmBaseCtrl emBaseCtrl2) {
        this.outer = emMethod;
        this.newPwdCtrl = emBaseCtrl;
        this.confirmPwdCtrl = emBaseCtrl2;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.newPwdCtrl.clearInput();
        this.confirmPwdCtrl.clearInput();
        // Focus goes to newPwdCtrl only after both inputs are cleared.
        this.newPwdCtrl.requestInputFocus();
    }
}
