/*
 * Click handler that calls the menu's downloadZXG on every click, ignoring which view was clicked.
 */
package cn.galvizo.ui;

import android.view.View;

final class MenuForceDownloadClick implements View.OnClickListener {
	final CBlockMenu menu;

	MenuForceDownloadClick(CBlockMenu blockMenu) {
		menu = blockMenu;
	}

	@Override
	public final void onClick(final View v) {
		menu.downloadZXG();
	}
}
