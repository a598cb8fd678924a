/*
 * Applies the settings of the settings block each time the view is clicked.
 */
package cn.galvizo.ui;

import android.view.View;

final class SetsActionClickListener implements View.OnClickListener {
	final CBlockCurSets sets;
	
	SetsActionClickListener(CBlockCurSets sets) {
		this.sets = sets;
	}
	
	@Override
	public void onClick(View v) {
		this.sets.applySettings();
	}
}
