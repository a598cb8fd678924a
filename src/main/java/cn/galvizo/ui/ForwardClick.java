/*
 * Click handler that calls ShowPopMenu while the owner's popup window is showing, then moves
 * forward through owner.goToForwardPage.
 */
package cn.galvizo.ui;

import android.view.View;

final class ForwardClick implements View.OnClickListener {
    
    final CBlock owner;
    
    ForwardClick(CBlock owner) {
        this.owner = owner;
    }
    
    public final void onClick(View v) {
        if (owner.m_popupWindow != null && owner.m_popupWindow.isShowing()) {
            owner.ShowPopMenu();
        }
        
        owner.goToForwardPage();
    }
    
}
