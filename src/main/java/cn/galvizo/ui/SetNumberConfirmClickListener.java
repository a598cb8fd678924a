/*
 * Checks the number typed into the dialog's edit box. A value from 6 to 999 is stored in
 * Globals.timeoutSec, applied through the activity, and the dialog is closed. Empty, non-numeric
 * or out-of-range input shows a toast and leaves the dialog open for another try.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.level2.CStock;

final class SetNumberConfirmClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final ymEditBox editBox;
    final CBlockList blockList;

    SetNumberConfirmClickListener(CBlockList list, ymEditBox editBox, AlertDialog dialog) {
        this.blockList = list;
        this.editBox = editBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int nSecs = 0;
        String strSecs = this.editBox.getEditText().getText().toString();
        if (strSecs == null || strSecs.equals("")) {
            Toast.makeText(this.blockList.getContext(), "请输入6~999以内的数字", Toast.LENGTH_LONG).show();
            return;
        }
        // A non-numeric entry shows the range message, and the dialog stays open.
        try {
            // Integer.valueOf accepts a leading sign, so "-5" parses and then fails the lower
            // bound below.
            nSecs = Integer.valueOf(strSecs).intValue();
        } catch (Exception e) {
            Toast.makeText(this.blockList.getContext(), "请输入6~999以内的数字", Toast.LENGTH_LONG).show();
            return;
        }
        // The low bound is checked before the high one: 5 gets the below-6 message, 1000 gets the
        // above-999 message, and 6 and 999 both pass.
        if (nSecs < 6 || nSecs > 999) {
            if (nSecs < 6) {
                Toast.makeText(this.blockList.getContext(), "您输入的数字小于6", Toast.LENGTH_SHORT).show();
                return;
            } else if (nSecs > 999) {
                Toast.makeText(this.blockList.getContext(), "您输入的数字大于999", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Toast.makeText(CStock.instance, "请输入6~999以内的数字", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // The dialog is closed only on this path, after the new value has been stored and applied.
        Globals.timeoutSec = nSecs;
        this.blockList.getActivity().applyTimeoutSetting();
        this.dialog.dismiss();
    }
}
