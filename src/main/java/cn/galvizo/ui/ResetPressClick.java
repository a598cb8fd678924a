/*
 * Click handler that calls owner.HideYmEditInput and then clears the clicked view's pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class ResetPressClick implements View.OnClickListener {
    
    final CBlock owner;
    
    ResetPressClick(CBlock owner) {
        this.owner = owner;
    }
    
    public final void onClick(View v) {
        
        owner.HideYmEditInput();
        v.setPressed(false);
    }
}
