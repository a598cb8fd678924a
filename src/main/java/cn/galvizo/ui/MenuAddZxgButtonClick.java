/*
 * Click handler that forwards every click to the menu's gotoAddZXG, ignoring which view was
 * clicked.
 */
package cn.galvizo.ui;

import android.view.View;

final class MenuAddZxgButtonClick implements View.OnClickListener {
	final CBlockMenu menu;

	MenuAddZxgButtonClick(CBlockMenu blockMenu) {
		menu = blockMenu;
	}

	@Override
	public final void onClick(final View v) {
		menu.gotoAddZXG();
	}
}
