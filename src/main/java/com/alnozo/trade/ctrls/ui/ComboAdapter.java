package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The options of an {@link EmInputCombo}: its display texts (null entries show as "").
 */
public class ComboAdapter extends ArrayAdapter<String> {
	final EmInputCombo combo;
	private final String[] texts;

	public ComboAdapter(EmInputCombo combo, Context context, String[] texts) {
		super(context, android.R.layout.simple_spinner_item, texts);
		this.combo = combo;
		this.texts = texts;
	}

	@Override
	public String getItem(int position) {
		String s = texts[position];
		return s == null ? "" : s;
	}
}
