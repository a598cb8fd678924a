/*
 * Click listener for a list of network test results: picking a row ends the test, destroys the
 * dialog and selects the matching address in the combo box.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.ctrls.ui.EmInputCombo;

import java.util.Map;

class EmMethod$18 implements DialogInterface.OnClickListener {
    final EmMethod outer;
    private final EmInputCombo combo;
    private final String[] addressNames;

    EmMethod$18(EmMethod emMethod, EmInputCombo emInputCombo, String[] strArr) {
        this.outer = emMethod;
        this.combo = emInputCombo;
        this.addressNames = strArr;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EmMethod.mIsNettest = false;
        EmMethod.distoryDialog(dialog);
        // Row which indexes mNettestData; its address is compared against addressNames, and the
        // position of the first equal name is selected, so the combo stays unchanged when no name
        // matches.
        if (!(EmMethod.mNettestAddresses == null || this.combo == null)) {
            String curAdd = (String) ((Map) EmMethod.mNettestData.get(which)).get("address");
            for (int i = 0; i < this.addressNames.length; i++) {
                if (this.addressNames[i].equals(curAdd)) {
                    this.combo.selectPosition(i);
                    break;
                }
            }
        }
        // The shared address list is cleared on every path, including when it or the combo was
        // already null.
        EmMethod.mNettestAddresses = null;
    }
}
