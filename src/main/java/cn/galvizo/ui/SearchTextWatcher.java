/*
 * Watches the search box text. afterTextChanged stores at most its first 6 characters in
 * CBlock.ggSearchTextTemp. onTextChanged calls editBox.finishInput once the text looks complete.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvizo.Globals;
import cn.galvizo.ctrl.ymEditBox;

final class SearchTextWatcher implements TextWatcher {

    SearchTextWatcher(CBlock outer, ymEditBox box) {
        this.block = outer;
        editBox = box;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String s = editable.toString();
        if (s != null && s.length() > 6) {
            CBlock.ggSearchTextTemp = s.substring(0, 6);
        } else {
            CBlock.ggSearchTextTemp = editable.toString();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Complete means 4 letters, exactly 6 digits, or more than 6 characters whose first 6 are
        // digits. For example, ABCD, 600000 and 6000001 finish; ABC and 60000 do not.
        if (text.toString() != null && text.toString().length() == 4) {
            if (Globals.isLetters(text.toString())) {
                editBox.finishInput();
            }
        } else if (text.toString() != null && text.toString().length() == 6) {
            if (Globals.isDigits(text.toString())) {
                editBox.finishInput();
            }
        } else if (text.toString() != null && text.toString().length() > 6 && Globals.isDigits(text.toString().substring(0, 6))) {
            editBox.finishInput();
        }
    }

    final CBlock block;

    private final ymEditBox editBox;
}
