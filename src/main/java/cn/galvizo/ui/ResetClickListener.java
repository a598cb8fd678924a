/*
 * Forwards every click, whichever view sent it, to the owner's toggleTestPriceArea.
 */
package cn.galvizo.ui;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	final CBlockPicHis owner;
	ResetClickListener(CBlockPicHis owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.toggleTestPriceArea();
	}
}
