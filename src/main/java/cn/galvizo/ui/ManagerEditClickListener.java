/*
 * Done handler installed by ManagerEditTouchListener. It hides the input box, reopens the
 * manager's add dialog and clears the pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class ManagerEditClickListener implements View.OnClickListener {
	final ManagerEditTouchListener touchListener;

	ManagerEditClickListener(ManagerEditTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onClick(View v) {
		touchListener.manager.HideYmEditInput();
		touchListener.manager.showAddDialog();
		v.setPressed(false);
	}
}
