/*
 * Click handler that forwards every click to the menu's onLogoClick without looking at the view.
 */
package cn.galvizo.ui;

import android.view.View;

final class MenuLogoClick implements View.OnClickListener {
	final CBlockMenu menu;

	MenuLogoClick(CBlockMenu blockMenu) {
		menu = blockMenu;
	}

	@Override
	public final void onClick(final View v) {
		menu.onLogoClick();
	}
}
