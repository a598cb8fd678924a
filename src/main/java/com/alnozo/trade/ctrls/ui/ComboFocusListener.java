package com.alnozo.trade.ctrls.ui;

import android.view.View;

/**
 * Closes the error popup of the combo when it gets the focus.
 */
final class ComboFocusListener implements View.OnFocusChangeListener {
	private final EmInputCombo combo;

	ComboFocusListener(EmInputCombo combo) {
		this.combo = combo;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && EmInputCtrl.currentDialog != null) {
			EmInputCtrl.currentDialog.dismiss();
		}
	}
}
