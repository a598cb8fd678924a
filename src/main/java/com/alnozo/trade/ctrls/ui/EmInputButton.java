/*
 * Shows a full-width button captioned with the definition's text; a click sends the control's
 * onclick action chain to EmActionManager. The button's label is also the control's selected text
 * and its value/text property, and the control never fails validation.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alnozo.trade.actions.EmAction;
import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.ctrls.keys.ControlKeys;

/**
 * A button (type "button") that runs its "click" actions.
 */
public class EmInputButton extends EmInputCtrl {
	public Button button = null;

	public EmInputButton(Context context) {
		super(context);
	}

	@Override
	public void buildViews() {
		// For a subclass the inherited buildViews only reads "rules" and adds no views, so the
		// button is the only child built here.
		super.buildViews();
		button = new Button(getContext());
		button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		button.setText(controlInfo != null ? controlInfo.getText() : "");
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EmActionManager.getInstance().doAction(EmInputButton.this, EmAction.ACTION_ONCLICK);
			}
		});
		addView(button);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (button != null) {
			button.setEnabled(enabled);
		}
	}

	@Override
	public String getSelectedText() {
		return button != null ? button.getText().toString() : "";
	}

	@Override
	public boolean isSelectionValid() {
		return true;
	}

	@Override
	public boolean applyProperty(String name, String value, String exchangeId) {
		// Both "text" and "value" rename the button; any other name falls through to the inherited
		// handling.
		if ((ControlKeys.TEXT.equals(name) || ControlKeys.VALUE.equals(name)) && button != null) {
			button.setText(value);
			return true;
		}
		return super.applyProperty(name, value, exchangeId);
	}

	@Override
	public void refreshDisplay() {
	}
}
