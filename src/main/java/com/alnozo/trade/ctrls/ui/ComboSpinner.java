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
		// No vertical padding: a combo of fixed low height (股东账号 on a small screen) shows its text whole.
		setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
	}
}
