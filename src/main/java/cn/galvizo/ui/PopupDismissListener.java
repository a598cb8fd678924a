/*
 * Popup dismiss listener with an empty onDismiss; closing the popup runs no code here.
 */
package cn.galvizo.ui;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    
    final CBlock owner;
    
    PopupDismissListener(CBlock owner) {
        this.owner = owner;
    }
    
    public final void onDismiss() {
        
    }
    
}
