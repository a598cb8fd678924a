/*
 * Click handler that forwards logo taps on the home settings block to its onLogoClick method.
 */
package cn.galvizo.ui;

import android.view.View;

final class HomeLogoClickListener implements View.OnClickListener {
	final CBlockSetParamHome block;

	HomeLogoClickListener(CBlockSetParamHome block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		block.onLogoClick();
	}
}
