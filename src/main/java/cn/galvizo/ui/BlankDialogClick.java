/*
 * Dialog button listener with an empty onClick; it keeps a CBlock owner but a click runs no code
 * here.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class BlankDialogClick implements DialogInterface.OnClickListener {
    
    final CBlock owner;
    
    BlankDialogClick(CBlock owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
    
}
