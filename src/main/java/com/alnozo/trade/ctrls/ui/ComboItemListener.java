/*
 * Runs the combo's change actions for every option pick on its spinner; a selection that goes
 * empty runs nothing.
 */
package com.alnozo.trade.ctrls.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alnozo.trade.actions.EmAction;
import com.alnozo.trade.actions.EmActionManager;

/**
 * Runs the combo's "change" actions when the user picks an option.
 */
final class ComboItemListener implements AdapterView.OnItemSelectedListener {
	private final EmInputCombo combo;

	ComboItemListener(EmInputCombo combo) {
		this.combo = combo;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		EmActionManager.getInstance().doAction(combo, EmAction.ACTION_ONCHANGE);
	}

	/**
	 * The interface requires this method, and clearing the selection starts no actions.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
