/*
 * Click handler that first calls ShowPopMenu if the owner's popup window is showing, then calls
 * owner.gotoHall on every click.
 */
package cn.galvizo.ui;

import android.view.View;

final class HallClick implements View.OnClickListener {
    
    final CBlock owner;
    
    HallClick(CBlock owner) {
        this.owner = owner;
    }
    
    public final void onClick(View v) {
        if (owner.m_popupWindow != null && owner.m_popupWindow.isShowing()) {
            owner.ShowPopMenu();
        }
        owner.gotoHall();
        
    }
    
}
