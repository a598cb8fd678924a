package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.widget.Spinner;

/**
 * The drop-down of an {@link EmInputCombo}.
 */
public class ComboSpinner extends Spinner {
	final EmInputCombo combo;

	public ComboSpinner(EmInputCombo combo, Context context) {
		super(context);
		this.combo = combo;
	}
}
