/*
 * On touch of the input field, sets presetInput to "true", creates m_ymEditBox on first use,
 * attaches a fresh done listener and gives the field focus.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class EditBoxTouchListener implements android.view.View.OnTouchListener {

    EditBoxTouchListener(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        CBlockAddZXG.presetInput = "true";
        if (addBlock.m_ymEditBox == null)
            addBlock.OnYmEditInputMethod(addBlock.inputEdit, 6);
        if (addBlock.m_ymEditBox != null)
            addBlock.m_ymEditBox.setOnDoneListener(new EditBoxDoneListener(this));
        view.requestFocus();
        // Returning true consumes the touch, so the field's own touch handling does not run.
        return true;
    }

    final CBlockAddZXG addBlock;
}
