/*
 * Click handler that calls owner.gotoXXZX on every click, passing the owner itself as the
 * argument.
 */
package cn.galvizo.ui;

import android.view.View;

final class XxzxClick implements View.OnClickListener {
    
    final CBlock owner;
    
    XxzxClick(CBlock owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v) {
        owner.gotoXXZX(owner);
    }
    
}
