/*
 * Click handler that forwards every click to the menu's gotoAddZXG without looking at the clicked
 * view.
 */
package cn.galvizo.ui;

import android.view.View;

final class MenuAddZxgClick implements View.OnClickListener {
	final CBlockMenu menu;

	MenuAddZxgClick(CBlockMenu blockMenu) {
		menu = blockMenu;
	}

	@Override
	public final void onClick(final View v) {
		menu.gotoAddZXG();
	}
}
