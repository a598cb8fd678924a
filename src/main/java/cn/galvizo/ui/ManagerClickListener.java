/*
 * Click handler that opens the manager block's add dialog through showAddDialog.
 */
package cn.galvizo.ui;

import android.view.View;

final class ManagerClickListener implements View.OnClickListener {
	final CBlockTelOrderManager manager;

	ManagerClickListener(CBlockTelOrderManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		manager.showAddDialog();
	}
}
