package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvizo.Globals;

/**
 * Stores the typed text and submits on its own once a full code is typed.
 */
final class AddZxgTextWatcher implements TextWatcher {

    AddZxgTextWatcher(CBlockAddZXG cblockaddzxg) {
        addBlock = cblockaddzxg;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // presetInput always holds the full text, without the six-character cut of
        // SearchTextWatcher.
        CBlockAddZXG.presetInput = editable.toString();
        // Only exactly four letters or exactly six digits submit; longer text never does here.
        if (editable.toString() != null && editable.toString().length() == 4) {
            if (Globals.isLetters(editable.toString())) {
                addBlock.HideYmEditInput();
                addBlock.handleInput();
            }
        } else if (editable.toString() != null && editable.toString().length() == 6 && Globals.isDigits(editable.toString())) {
            addBlock.HideYmEditInput();
            addBlock.handleInput();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    final CBlockAddZXG addBlock;
}
