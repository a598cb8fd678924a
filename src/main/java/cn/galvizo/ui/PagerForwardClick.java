/*
 * Runs ShowPopMenu while the pager's popup is showing, clears Globals.lastQuery, then moves the
 * pager to its forward page.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.Globals;

final class PagerForwardClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerForwardClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		if ((pager.m_popupWindow != null)
				&& (pager.m_popupWindow.isShowing())) {
			pager.ShowPopMenu();
		}
		Globals.lastQuery = "";
		pager.goToForwardPage();
	}
}
