/*
 * Key listener that forwards every key event to owner.OnSearchKeyDown and returns true, so the
 * view's own key handling never runs.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener {
    final CBlock owner;
    
    SearchKeyListener(CBlock owner) {
        this.owner = owner;
    }
    
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        owner.OnSearchKeyDown(keyCode, event);
        return true;
    }
    
}
