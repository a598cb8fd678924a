/*
 * Confirms the settings block by calling applySettings whenever its attached view gets a click.
 */
package cn.galvizo.ui;

import android.view.View;

final class SetsConfirmClickListener implements View.OnClickListener {
	final CBlockCurSets sets;
	
	SetsConfirmClickListener(CBlockCurSets sets) {
		this.sets = sets;
	}
	
	@Override
	public void onClick(View v) {
		this.sets.applySettings();
	}
}
