/*
 * Dialog button listener that closes the dialog it was clicked in, doing nothing when the dialog
 * argument is null.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DismissDialogClick implements DialogInterface.OnClickListener {
    
    final CBlock owner;
    
    DismissDialogClick(CBlock owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
}
