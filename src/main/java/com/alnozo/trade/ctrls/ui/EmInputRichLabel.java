/*
 * Shows a caption and a read-only value text in a 3:7 row, with "--" as the empty placeholder; a
 * record fills the value through the control's expression or its field, and clearing or refreshing
 * puts the placeholder back. It always passes validation.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnozo.trade.actions.EmMethod;
import com.alnozo.trade.ctrls.keys.ControlKeys;
import com.alnozo.trade.request.DataRecord;

/**
 * A read-only value with its label (type "label"/"richlabel"): the record's field, or the
 * definition's expression filled from the record; "--" until a value comes.
 */
public class EmInputRichLabel extends EmInputCtrl {
	private TextView value = null;

	public EmInputRichLabel(Context context) {
		super(context);
	}

	@Override
	public void buildViews() {
		// For a subclass the inherited build only reads the rules, so the caption and value below
		// are the only views added.
		super.buildViews();
		addView(createLabel(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 3)));
		value = new TextView(getContext());
		value.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 7));
		value.setText("--");
		addView(value);
	}

	@Override
	public String getSelectedText() {
		return value != null ? value.getText().toString() : "";
	}

	@Override
	public boolean isSelectionValid() {
		return true;
	}

	@Override
	public void setValue(DataRecord r) {
		super.setValue(r);
		if (value != null && r != null && controlInfo != null) {
			// An expression takes precedence over the field; without one, a record lacking the
			// field leaves the shown value.
			if (expression != null) {
				value.setText(EmMethod.getStringFromExpress(expression, r));
			} else if (r.hasKey(controlInfo.getFieldId())) {
				value.setText(r.getString(controlInfo.getFieldId()));
			}
		}
	}

	@Override
	public boolean applyProperty(String name, String v, String exchangeId) {
		if ((ControlKeys.VALUE.equals(name) || ControlKeys.TEXT.equals(name)) && value != null) {
			value.setText(v);
			return true;
		}
		return super.applyProperty(name, v, exchangeId);
	}

	@Override
	public void clearValue() {
		if (value != null) {
			value.setText("--");
		}
	}

	@Override
	public void refreshDisplay() {
		clearValue();
	}
}
