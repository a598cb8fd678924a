/*
 * Dialog button listener that dismisses the dialog and clears the owner's mSearchNoticeshowing
 * flag, then calls goBackAndRefresh when built with showLogin true.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.StockFrameManager;

final class DismissDialogWithLoginClick implements DialogInterface.OnClickListener {
    
    final CBlock owner;
    private final boolean showLogin;
    
    DismissDialogWithLoginClick(CBlock owner, boolean showLogin) {
        this.owner = owner;
        this.showLogin = showLogin;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            
            owner.mSearchNoticeshowing = false;
        }
        // showLogin is tested even when dialog is null, so navigation can happen without any
        // dismissal or flag reset.
        if (showLogin)
            
            StockFrameManager.instance.goBackAndRefresh();
    }
    
}
