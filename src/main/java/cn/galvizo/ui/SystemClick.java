/*
 * Click handler that calls ShowPopMenu while the owner's popup window is showing, then calls
 * owner.gotoSystem on every click.
 */
package cn.galvizo.ui;

import android.view.View;

final class SystemClick implements View.OnClickListener {
    
    final CBlock owner;
    
    SystemClick(CBlock owner) {
        this.owner = owner;
    }
    
    public final void onClick(View v) {
        if (owner.m_popupWindow != null && owner.m_popupWindow.isShowing()) {
            owner.ShowPopMenu();
        }
        
        owner.gotoSystem();
        
    }
    
}
