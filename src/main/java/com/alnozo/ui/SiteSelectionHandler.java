/*
 * Handler for SwSiteSelection that rebuilds the content view for messages whose what is 1 or 2,
 * then still dispatches every message normally to its callback or handleMessage.
 */
package com.alnozo.ui;

import android.os.Handler;
import android.os.Message;

final class SiteSelectionHandler extends Handler {
    final SwSiteSelection selection;
    
    SiteSelectionHandler(SwSiteSelection swSiteSelection) {
        this.selection = swSiteSelection;
    }

    @Override 
    public final void dispatchMessage(Message msg) {
        if (msg.what == 1 || msg.what == 2) {
            this.selection.SetContentView();
        }
        super.dispatchMessage(msg);
    }
}
