/*
 * Copies the add input into the static presetInput on every change. Once the text is 4 letters or
 * 6 digits, it submits automatically by calling HideYmEditInput and then handleInput.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvizo.Globals;

final class AddZxgTextWatcher implements TextWatcher {

    AddZxgTextWatcher(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        CBlockAddZXG.presetInput = s.toString();
        // For example, ABCD and 600000 submit, while AB12 and 60000 do not; text of any other
        // length never submits here.
        if (s.toString() != null && s.toString().length() == 4) {
            if (Globals.isLetters(s.toString())) {
                addBlock.HideYmEditInput();
                addBlock.handleInput();
            }
        } else if (s.toString() != null && s.toString().length() == 6 && Globals.isDigits(s.toString())) {
            addBlock.HideYmEditInput();
            addBlock.handleInput();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    final CBlockAddZXG addBlock;
}
