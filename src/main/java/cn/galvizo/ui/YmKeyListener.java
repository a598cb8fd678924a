/*
 * Key listener that passes every key event, with the owner's current m_ymEditBox, to
 * OnYmEditBoxKeyEvent and returns true to consume it.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

final class YmKeyListener implements View.OnKeyListener {
    
    final CBlock owner;
    
    YmKeyListener(CBlock owner) {
        this.owner = owner;
    }
    
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        owner.OnYmEditBoxKeyEvent(owner.m_ymEditBox, keyCode, event);
        return true;
    }
    
}
