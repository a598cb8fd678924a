/*
 * Forwards every click, whichever view sent it, to the owner's toggleTestPriceArea.
 */
package cn.galvizo.ui;

import android.view.View;

final class RefreshClickListener3 implements View.OnClickListener {
	final CBlockPicHis owner;
	
	RefreshClickListener3(CBlockPicHis his) {
		super();
		owner = his;
	}

	@Override
	public void onClick(View v) {
		owner.toggleTestPriceArea();
	}
}
