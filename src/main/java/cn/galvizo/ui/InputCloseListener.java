/*
 * Close-button handler that calls HideYmEditInput and then submitInput: the same steps as the done
 * button, but without resetting presetInput.
 */
package cn.galvizo.ui;

import android.view.View;

final class InputCloseListener implements android.view.View.OnClickListener {

    InputCloseListener(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void onClick(View view) {
        addBlock.HideYmEditInput();
        addBlock.submitInput();
    }

    final CBlockAddZXG addBlock;
}
