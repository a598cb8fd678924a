/*
 * Builds a grid of Buttons from one of three label tables and turns each press into an edit of the
 * bound EditText plus a synthetic KeyEvent. buildKeys picks the table from m_nType and m_bLetters,
 * and it runs again whenever ABC or 123 switches pages, replacing every button. onKey dispatches
 * on the key's label to paging, hide, OK, delete, clear or insertion within the length limit.
 * Binding an EditText is optional: without one, only the KeyEvents and listeners act.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The in-app keyboard. It types into the EditText bound with bindEditText. Type 1 is a number
 * pad; other types add a letter page (ABC / 123) for stock codes and pinyin initials. Each key is
 * also passed as a KeyEvent to the OnKeyListener; "确定" sends ENTER and calls the done listener,
 * "隐藏" calls the hide listener.
 */
public class ymEditBox extends LinearLayout {

	private static final String KEY_DEL = "删除";
	private static final String KEY_CLEAR = "清空";
	private static final String KEY_HIDE = "隐藏";
	private static final String KEY_OK = "确定";
	private static final String KEY_ABC = "ABC";
	private static final String KEY_123 = "123";

	/**
	 * Type 1 layout; it has no ABC key, so a type 1 keyboard never reaches the letter page.
	 */
	private static final String[][] DIGIT_ROWS = {
		{ "1", "2", "3", KEY_DEL },
		{ "4", "5", "6", KEY_CLEAR },
		{ "7", "8", "9", KEY_HIDE },
		{ ".", "0", "00", KEY_OK } };
	/**
	 * Multi-character keys such as "600" insert all their characters in one press.
	 */
	private static final String[][] CODE_ROWS = {
		{ "1", "2", "3", "600", KEY_DEL },
		{ "4", "5", "6", "000", KEY_CLEAR },
		{ "7", "8", "9", "300", KEY_HIDE },
		{ KEY_ABC, "0", "002", "601", KEY_OK } };
	private static final String[][] LETTER_ROWS = {
		{ "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P" },
		{ "A", "S", "D", "F", "G", "H", "J", "K", "L", KEY_DEL },
		{ "Z", "X", "C", "V", "B", "N", "M", KEY_CLEAR },
		{ KEY_123, KEY_HIDE, KEY_OK } };

	private final int m_nType;
	/**
	 * Which page is shown; it is forced false for type 1 and switched by the ABC and 123 keys.
	 */
	private boolean m_bLetters;
	private EditText m_edit;
	/**
	 * 0 or below means no limit; see the room calculation in onKey.
	 */
	private int m_nMaxLength = 0;
	private View.OnClickListener m_hideListener;
	private View.OnClickListener m_doneListener;
	private View.OnKeyListener m_keyListener;

	protected ymEditBox(Context context, int type, boolean letters) {
		super(context);
		m_nType = type;
		m_bLetters = letters && type != 1;
		setOrientation(VERTICAL);
		setBackgroundColor(0xFF2B2B2B);
		int pad = (int) (2 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		buildKeys();
	}

	/**
	 * A keyboard of the given type; letters opens it on the letter page (not for type 1).
	 */
	public static ymEditBox create(Context context, int type, boolean letters) {
		return new ymEditBox(context, type, letters);
	}

	private void buildKeys() {
		removeAllViews();
		String[][] rows = m_nType == 1 ? DIGIT_ROWS : (m_bLetters ? LETTER_ROWS : CODE_ROWS);
		// 44dp per key row, e.g. 88 px at density 2.0.
		int keyHeight = (int) (44 * getResources().getDisplayMetrics().density);
		for (String[] row : rows) {
			LinearLayout line = new LinearLayout(getContext());
			line.setOrientation(HORIZONTAL);
			// The label is final so that each click listener captures its own key.
			for (final String key : row) {
				Button b = new Button(getContext());
				b.setText(key);
				b.setTextColor(Color.WHITE);
				b.setTextSize(16);
				b.setPadding(0, 0, 0, 0);
				b.setGravity(Gravity.CENTER);
				b.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						onKey(key, v);
					}
				});
				// Widens OK only on the letter page; in its row of three keys, weights 1, 1 and 2
				// give OK half the width.
				float weight = key.equals(KEY_OK) && m_bLetters ? 2.0f : 1.0f;
				// Width 0 with a weight splits each row evenly by weight, so the 10-key rows have
				// narrower keys than the 3-key row.
				line.addView(b, new LinearLayout.LayoutParams(0, keyHeight, weight));
			}
			addView(line, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/** Types into this field from now on; maxLength 0 sets no limit. */
	public void bindEditText(EditText edit, int maxLength) {
		m_edit = edit;
		m_nMaxLength = maxLength;
		if (m_edit != null) {
			m_edit.requestFocus();
			// Moves the cursor to the end so that typed keys append.
			m_edit.setSelection(m_edit.getText().length());
		}
	}

	public void bindEditText(EditText edit) {
		bindEditText(edit, 0);
	}

	public EditText getEditText() {
		return m_edit;
	}

	/** The keyboard type create was given. */
	public int getType() {
		return m_nType;
	}

	public void setOnHideListener(View.OnClickListener listener) {
		m_hideListener = listener;
	}

	public void setOnDoneListener(View.OnClickListener listener) {
		m_doneListener = listener;
	}

	@Override
	public void setOnKeyListener(View.OnKeyListener listener) {
		super.setOnKeyListener(listener);
		// Kept here as well because sendKey calls the listener directly for on-screen keys.
		m_keyListener = listener;
	}

	/** Ends the input as the "确定" key does. */
	public void finishInput() {
		sendKey(KeyEvent.KEYCODE_ENTER);
		if (m_doneListener != null)
			m_doneListener.onClick(this);
	}

	private void onKey(String key, View v) {
		if (key.equals(KEY_ABC) || key.equals(KEY_123)) {
			// Only the buttons are rebuilt; the bound text and its cursor are untouched.
			m_bLetters = key.equals(KEY_ABC);
			buildKeys();
		} else if (key.equals(KEY_HIDE)) {
			// Without a hide listener, the keyboard removes itself from its parent.
			if (m_hideListener != null)
				m_hideListener.onClick(v);
			else if (getParent() instanceof ViewGroup)
				((ViewGroup) getParent()).removeView(this);
		} else if (key.equals(KEY_OK)) {
			sendKey(KeyEvent.KEYCODE_ENTER);
			if (m_doneListener != null)
				m_doneListener.onClick(v);
		} else if (key.equals(KEY_DEL)) {
			if (m_edit != null) {
				Editable text = m_edit.getText();
				// Selection offsets can be -1 when the field has no selection, so they are clamped
				// to 0.
				int end = Math.max(m_edit.getSelectionEnd(), 0);
				int start = Math.max(m_edit.getSelectionStart(), 0);
				// A selected range is deleted whole; otherwise the character before the cursor is
				// deleted, and at offset 0 nothing is.
				if (start != end)
					text.delete(Math.min(start, end), Math.max(start, end));
				else if (end > 0)
					text.delete(end - 1, end);
			}
			// The DEL and CLEAR events are sent even when no field is bound or nothing was
			// removed.
			sendKey(KeyEvent.KEYCODE_DEL);
		} else if (key.equals(KEY_CLEAR)) {
			if (m_edit != null)
				m_edit.setText("");
			sendKey(KeyEvent.KEYCODE_CLEAR);
		} else {
			if (m_edit != null) {
				Editable text = m_edit.getText();
				int st = Math.max(Math.min(m_edit.getSelectionStart(), m_edit.getSelectionEnd()), 0);
				int en = Math.max(Math.max(m_edit.getSelectionStart(), m_edit.getSelectionEnd()), 0);
				// Counts the characters still allowed once the selection is replaced; with max 6,
				// text "6000" and no selection, "600" gives room 2 and inserts "60". With no
				// limit, room equals the key length.
				int room = m_nMaxLength > 0 ? m_nMaxLength - (text.length() - (en - st)) : key.length();
				if (room > 0) {
					String in = key.length() > room ? key.substring(0, room) : key;
					// Offsets are clamped to the text length before replacing.
					text.replace(Math.min(st, text.length()), Math.min(en, text.length()), in);
					m_edit.setSelection(Math.min(st + in.length(), text.length()));
				}
			}
			// Only the key's last character is reported, so "600" sends a single KEYCODE_0; OK,
			// delete and other labels ending in other characters send nothing from here.
			char c = key.charAt(key.length() - 1);
			if (c >= '0' && c <= '9')
				sendKey(KeyEvent.KEYCODE_0 + (c - '0'));
			else if (c >= 'A' && c <= 'Z')
				sendKey(KeyEvent.KEYCODE_A + (c - 'A'));
			else if (c == '.')
				sendKey(KeyEvent.KEYCODE_PERIOD);
		}
	}

	/** Passes a key press to the OnKeyListener. */
	private void sendKey(int keyCode) {
		if (m_keyListener != null)
			m_keyListener.onKey(this, keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}
}
