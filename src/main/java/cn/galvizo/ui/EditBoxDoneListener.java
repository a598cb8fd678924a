/*
 * Done handler for the edit box. It resets presetInput, hides the box, submits the input and
 * un-presses the button, reaching the block through the touch listener that created it.
 */
package cn.galvizo.ui;

import android.view.View;

final class EditBoxDoneListener implements android.view.View.OnClickListener {

    EditBoxDoneListener(EditBoxTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final void onClick(View view) {
        CBlockAddZXG.presetInput = "";
        touchListener.addBlock.HideYmEditInput();
        touchListener.addBlock.submitInput();
        view.setPressed(false);
    }

    final EditBoxTouchListener touchListener;
}
