/*
 * Button listener that picks the fastest tested address when a network test ends. Each entry in
 * mNettestData, at the same index as in addressNames, holds a time string. The times are sorted,
 * the fastest successful one is traced back to its row, and that row's address is selected in the
 * combo. Whatever the result, the test helper is finished, the shared address list is cleared and
 * the dialog is destroyed.
 */
package com.alnozo.trade.actions;

import android.content.DialogInterface;

import com.alnozo.trade.request.NetTestHelper;
import com.alnozo.trade.ctrls.ui.EmInputCombo;

import java.util.Arrays;
import java.util.Map;

class EmMethod$19 implements DialogInterface.OnClickListener {
    final EmMethod outer;
    private final String[] addressNames;
    private final EmInputCombo combo;

    EmMethod$19(EmMethod emMethod, String[] strArr, EmInputCombo emInputCombo) {
        this.outer = emMethod;
        this.addressNames = strArr;
        this.combo = emInputCombo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String t = "";
        String[] allTimeS = new String[this.addressNames.length];
        int[] allTimes = new int[this.addressNames.length];
        // a time without "ms" counts as a failed test
        for (int i = 0; i < this.addressNames.length; i++) {
            Map<String, String> hash = (Map) EmMethod.mNettestData.get(i);
            if (hash != null) {
                t = "" + hash.get("time");
            }
            if (t.contains("ms")) {
                // The two-character suffix is stripped, so "35ms" becomes 35; the rest must be an
                // integer text, or parseInt throws.
                allTimeS[i] = t.substring(0, t.length() - 2);
            } else {
                // 100000 is the value for failure, and every check below treats it as not tested
                // successfully.
                allTimeS[i] = "100000";
            }
            allTimes[i] = Integer.parseInt(allTimeS[i]);
        }
        // After sorting, allTimes[0] is the shortest time, while allTimeS keeps the original row
        // order for mapping back.
        Arrays.sort(allTimes);
        // find the index of the address with the shortest time
        t = "-1";
        // Example: rows 35ms, a time with no ms, and 20ms give 35, 100000, 20; sorted this is 20,
        // 35, 100000; 20 matches row 2, so t becomes "2". If every row failed, t stays "-1".
        for (int i2 = 0; i2 < this.addressNames.length; i2++) {
            if (allTimes[i2] < 100000) {
                for (int j = 0; j < this.addressNames.length; j++) {
                    if (allTimes[i2] == Integer.parseInt(allTimeS[j])) {
                        t = new StringBuilder(String.valueOf(j)).toString();
                        break;
                    }
                }
                break;
            }
        }
        NetTestHelper.finish();
        int selectedPosition = Integer.parseInt(t);
        // A negative position means no row succeeded, so nothing is selected.
        if (!(EmMethod.mNettestAddresses == null || this.combo == null || selectedPosition < 0)) {
            String curAdd = (String) ((Map) EmMethod.mNettestData.get(selectedPosition)).get("address");
            for (int k = 0; k < this.addressNames.length; k++) {
                // allTimes[0] below 100000 confirms that at least one test succeeded before the
                // combo moves.
                if (this.addressNames[k].equals(curAdd) && allTimes[0] < 100000) {
                    this.combo.selectPosition(k);
                    break;
                }
            }
        }
        EmMethod.mNettestAddresses = null;
        EmMethod.distoryDialog(dialog);
    }
}
