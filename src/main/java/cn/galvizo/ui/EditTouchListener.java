/*
 * Touch handler for an edit field that, on every touch event, focuses the touched view and shows
 * the owner's keyboard for the stored EditText and index.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class EditTouchListener implements View.OnTouchListener {
    
    final CBlock owner;
    private final EditText editText;
    private final int index;
    
    EditTouchListener(CBlock owner, EditText ed, int index) {
        this.owner = owner;
        this.editText = ed;
        this.index = index;
    }
    
    public final boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();
        owner.showKeyBoard(editText, index);
        // Returning true consumes the event, so the view's own onTouchEvent never runs.
        return true;
    }
}
