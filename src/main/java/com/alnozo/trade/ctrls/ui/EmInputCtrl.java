/*
 * Builds a one-row input of a caption and an edit box and exposes the box's text as a FieldValue
 * for its field, as the value/text property, and through setValue and clearValue. Before a
 * request, validate checks the trimmed text against "required" and the rules and, on failure,
 * shows the message in a popup under the control; the popup field is static, so one error popup is
 * open at a time across all inputs. showList fills the control from a row of another control's
 * data through a picker dialog. Subclasses reuse this flow by overriding getSelectedText and
 * isSelectionValid.
 */
package com.alnozo.trade.ctrls.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnozo.trade.actions.EmAction;
import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.ctrls.keys.ControlKeys;
import com.alnozo.trade.main.CTrade;
import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.request.FieldValue;

import java.util.Vector;

/**
 * An input field (type "input"): a label and an edit box whose text is the value of its field.
 * Attribute "rules" checks it before a request: "required", "number", "len=N" (at least N
 * characters), joined by '|'. Subclasses ({@link EmInputCombo}) replace the edit box through the
 * hooks getSelectedPair, getSelectedText, isSelectionValid and getErrorMessage.
 */
public class EmInputCtrl extends EmBaseCtrl {
	/** The error popup shown last. */
	public static PopupWindow currentDialog = null;

	protected EditText edit = null;
	protected TextView caption = null;
	protected String rules = null;
	protected AlertDialog listDialog = null;

	public EmInputCtrl(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public EmInputCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	public void buildViews() {
		super.buildViews();
		if (controlInfo == null) {
			return;
		}
		rules = controlInfo.getAttribute("rules");
		// Rules are read for every subclass, but the caption and edit box are built only for a
		// plain input; subclasses add their own views.
		if (getClass() != EmInputCtrl.class) {
			return;
		}
		// With zero widths the weights split the row 3 to 7, so the caption takes 30% and the edit
		// box 70%.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 3);
		caption = createLabel(params);
		edit = new EditText(getContext());
		edit.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 7));
		edit.setSingleLine(true);
		if ("true".equals(controlInfo.getAttribute("password"))) {
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if ("number".equals(controlInfo.getAttribute("inputType"))) {
			edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
		if ("true".equals(controlInfo.getAttribute("readonly"))) {
			edit.setEnabled(false);
		}
		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Leaving the box, not entering it, runs the control's onchange actions, so a
				// change is reported once editing ends.
				if (!hasFocus) {
					EmActionManager.getInstance().doAction(EmInputCtrl.this, EmAction.ACTION_ONCHANGE);
				}
			}
		});
		addView(caption);
		addView(edit);
	}

	/** A label with the definition's caption or text. */
	protected TextView createLabel(LinearLayout.LayoutParams params) {
		TextView label = new TextView(getContext());
		label.setLayoutParams(params);
		if (controlInfo != null) {
			label.setText(controlInfo.getCaption() != null ? controlInfo.getCaption() : controlInfo.getText());
		}
		return label;
	}

	/** The value shown (the selected text of a combo). */
	public String getText() {
		return getSelectedText();
	}

	public String getSelectedText() {
		return edit != null ? edit.getText().toString() : "";
	}

	public FieldValue getSelectedPair() {
		// A control without a field id (-1) gives null instead of a pair.
		if (controlInfo == null || controlInfo.getFieldId() == -1) {
			return null;
		}
		return new FieldValue(controlInfo.getFieldId(), getSelectedText());
	}

	/** The record of the selected option; none for a plain input. */
	public DataRecord getSelectedRow() {
		return null;
	}

	@Override
	public FieldValue getFieldValue() {
		return getSelectedPair();
	}

	public String getRules() {
		return rules;
	}

	@Override
	public void setRules(String rules) {
		this.rules = rules;
	}

	public boolean isSelectionValid() {
		String text = getSelectedText().trim();
		// The "required" attribute is checked first; an empty or blank text fails it even when
		// there are no rules.
		if (controlInfo != null && controlInfo.isRequired() && text.length() == 0) {
			return false;
		}
		if (rules == null) {
			return true;
		}
		String[] r = rules.split("\\|");
		for (int i = 0; i < r.length; i++) {
			if (r[i].equals("required") && text.length() == 0) {
				return false;
			} else if (r[i].equals("number") && text.length() > 0 && !text.matches("-?[0-9]+(\\.[0-9]+)?")) {
				return false;
			} else if (r[i].startsWith("len=") && text.length() < Integer.parseInt(r[i].substring(4))) {
				return false;
			}
		}
		return true;
	}

	public String getErrorMessage() {
		String label = controlInfo != null ? controlInfo.getText() : "";
		// Both the ASCII and the full-width colon are dropped from the label, so a text "Price:"
		// puts "Price" into the message.
		return "请正确输入" + label.replace(":", "").replace("：", "") + "!";
	}

	/** Checks the value; shows the error and returns false when it is wrong. */
	public boolean isValid() {
		if (isSelectionValid()) {
			return true;
		}
		showError(getErrorMessage());
		return false;
	}

	@Override
	public boolean validate() {
		return isValid();
	}

	/** Shows text in a popup beside the control. */
	public void showError(String text) {
		showPopup(text);
	}

	public boolean showPopup(String text) {
		PopupWindow window = getPopupWindow(text);
		// The window from getPopupWindow is shown below this control; true is returned in every
		// case.
		if (!window.isShowing()) {
			window.showAsDropDown(this);
		}
		return true;
	}

	/** The error popup with text; it replaces the one shown before. */
	protected PopupWindow getPopupWindow(String text) {
		// The shared static popup of any input is dismissed first, so only one error popup is
		// visible at a time.
		if (currentDialog != null) {
			currentDialog.dismiss();
		}
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setBackgroundColor(0xFFFFFFE0);
		tv.setTextColor(0xFFCC0000);
		tv.setPadding(8, 4, 8, 4);
		PopupWindow window = new PopupWindow(tv, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setOutsideTouchable(true);
		currentDialog = window;
		return window;
	}

	/** Lets the user pick a row of control listId's data into this control. */
	public boolean showList(int listId) {
		// The list control is looked up among the main control's children; any missing piece (no
		// main control, no list, no rows, no definition) returns false with no dialog.
		EmBaseCtrl list = CTrade.m_mainCtrl != null ? CTrade.m_mainCtrl.getChild(listId) : null;
		if (list == null || list.getData().size() == 0 || controlInfo == null) {
			return false;
		}
		// rows is final so the click listener can read the chosen row later.
		final Vector rows = list.getData();
		String[] items = new String[rows.size()];
		for (int i = 0; i < items.length; i++) {
			// Each option shows this control's field from the row; choosing option which passes
			// that whole row to setRecord.
			items[i] = ((DataRecord) rows.get(i)).getString(controlInfo.getFieldId());
		}
		listDialog = new AlertDialog.Builder(getContext()).setTitle(controlInfo.getText())
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						setRecord((DataRecord) rows.get(which));
					}
				}).create();
		listDialog.show();
		return true;
	}

	/** Closes the list of {@link #showList}; false when none is open. */
	public boolean closeList() {
		if (listDialog == null || !listDialog.isShowing()) {
			return false;
		}
		listDialog.dismiss();
		// Clearing the reference makes a second call return false.
		listDialog = null;
		return true;
	}

	/** Called when a combo's adapter is set. */
	protected void onAdapterBound() {
	}

	@Override
	public void setValue(DataRecord r) {
		super.setValue(r);
		// The edit text changes only when the record holds this control's field; other records
		// leave the text as it was.
		if (edit != null && r != null && controlInfo != null && r.hasKey(controlInfo.getFieldId())) {
			edit.setText(r.getString(controlInfo.getFieldId()));
		}
	}

	@Override
	public void clearValue() {
		super.clearValue();
		if (edit != null) {
			edit.setText("");
		}
	}

	@Override
	public void refreshDisplay() {
		if (edit != null) {
			String def = controlInfo != null ? controlInfo.getDefaultText() : null;
			// A refresh resets the box to the "defaultText" attribute, or to empty, dropping what
			// was typed.
			edit.setText(def != null ? def : "");
		}
	}

	@Override
	public Object getProperty(String name) {
		if (ControlKeys.VALUE.equals(name) || ControlKeys.TEXT.equals(name)) {
			return getSelectedText();
		} else if (ControlKeys.LABEL.equals(name)) {
			return caption != null ? caption.getText().toString() : null;
		}
		return super.getProperty(name);
	}

	@Override
	public boolean applyProperty(String name, String value, String exchangeId) {
		if ((ControlKeys.VALUE.equals(name) || ControlKeys.TEXT.equals(name)) && edit != null) {
			// A null value clears the box.
			edit.setText(value == null ? "" : value);
			return true;
		} else if (ControlKeys.LABEL.equals(name) && caption != null) {
			caption.setText(value);
			return true;
		}
		return super.applyProperty(name, value, exchangeId);
	}

	@Override
	public void requestInputFocus() {
		if (edit != null) {
			edit.requestFocus();
		}
	}
}
