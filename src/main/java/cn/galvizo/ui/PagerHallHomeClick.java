/*
 * Like the plain hall click, but clears Globals.lastQuery after the popup is handled and before
 * going to the hall.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.Globals;

final class PagerHallHomeClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerHallHomeClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		if ((pager.m_popupWindow != null)
				&& (pager.m_popupWindow.isShowing())) {
			pager.ShowPopMenu();
		}

		Globals.lastQuery = "";
		pager.gotoHall();
	}
}
