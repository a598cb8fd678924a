/*
 * Dialog button listener that dismisses the dialog it fires from; the null check skips dismissal
 * when no dialog is passed in.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class CloseDialogClick implements DialogInterface.OnClickListener {
    
    final CBlock owner;
    
    CloseDialogClick(CBlock owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
}
