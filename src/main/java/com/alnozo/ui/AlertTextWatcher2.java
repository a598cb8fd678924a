/*
 * Keeps the owning SWAlert's fallValue in step with an edited text field: after each change it
 * stores the field's full current text, so fallValue holds the latest input.
 */
package com.alnozo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class AlertTextWatcher2 implements TextWatcher {
    final SWAlert alert;
    
    AlertTextWatcher2(SWAlert swAlert) {
        this.alert = swAlert;
    }

    @Override 
    public final void afterTextChanged(Editable editable) {
        this.alert.fallValue = editable.toString();
    }

    /**
     * The before and during hooks stay empty because only the finished text is needed.
     */
    @Override 
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override 
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
