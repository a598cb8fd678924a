/*
 * Copies the manager's inputEdit text into the static CBlockTelOrderManager.searchText on every
 * change. EditText.getText returns the field's live Editable, so the static field refers to that
 * buffer rather than a snapshot.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ManagerEditWatcher implements TextWatcher {
	final CBlockTelOrderManager manager;

	ManagerEditWatcher(CBlockTelOrderManager manager) {
		this.manager = manager;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		CBlockTelOrderManager.searchText = manager.inputEdit.getText();
	}
}
