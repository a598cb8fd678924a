/*
 * Copies the edit field's text into the alert's riseValue after each change. The two callbacks
 * that run before and during a change do nothing.
 */
package com.alnozo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class AlertTextWatcher implements TextWatcher {
   final SWAlert alert;

   AlertTextWatcher(SWAlert alert) {
      this.alert = alert;
   }

   public final void afterTextChanged(Editable editable) {
      this.alert.riseValue = editable.toString();
   }

   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
