/*
 * Click listener that only dismisses its dialog, skipping the call when the dialog argument is
 * null; it ignores which button was pressed.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

class EmMethod$14 implements DialogInterface.OnClickListener {
    final EmMethod outer;

    EmMethod$14(EmMethod emMethod) {
        this.outer = emMethod;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
