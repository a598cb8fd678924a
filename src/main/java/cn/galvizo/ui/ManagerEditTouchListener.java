/*
 * On touch, focuses the manager's inputEdit and opens the input box for it with arguments 2 and 6.
 * It then puts the cursor at the end and installs a done handler, consuming the touch.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class ManagerEditTouchListener implements View.OnTouchListener {
	final CBlockTelOrderManager manager;

	ManagerEditTouchListener(CBlockTelOrderManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.requestFocus();

		manager.OnYmEditInputMethod(manager.inputEdit, 2, 6);

		manager.inputEdit.setSelection(manager.inputEdit.getText().length());

		manager.m_ymEditBox.setOnDoneListener(new ManagerEditClickListener(this));

		return true;
	}
}
