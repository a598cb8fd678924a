/*
 * Runs ShowPopMenu while the popup is showing, clears Globals.lastQuery and sends the pager to its
 * system page.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.Globals;

final class PagerSystemClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerSystemClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		if ((pager.m_popupWindow != null)
				&& (pager.m_popupWindow.isShowing())) {
			pager.ShowPopMenu();
		}
		Globals.lastQuery = "";
		pager.gotoSystem();
	}
}
