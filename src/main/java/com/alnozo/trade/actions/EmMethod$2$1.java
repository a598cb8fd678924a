/*
 * Dismiss listener with an empty body; attached to the error alert, it makes closing that alert
 * trigger nothing more.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

class EmMethod$2$1 implements DialogInterface.OnDismissListener {
    final EmMethod$2 outer;

    EmMethod$2$1(EmMethod$2 emMethod$2) {
        this.outer = emMethod$2;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
