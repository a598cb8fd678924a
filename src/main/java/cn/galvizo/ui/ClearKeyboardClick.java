/*
 * Click handler that empties the owner's keyboard container, drops its m_ymEditBox reference,
 * requests a new layout and clears the clicked view's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class ClearKeyboardClick implements View.OnClickListener {
    
    final CBlock owner;
    
    ClearKeyboardClick(CBlock owner) {
        this.owner = owner;
    }
    
    public final void onClick(View v) {
        
        owner.m_keyBoardContent.removeAllViewsInLayout();
        owner.m_ymEditBox = null;
        owner.m_keyBoardContent.requestLayout();
        v.setPressed(false);
    }
}
