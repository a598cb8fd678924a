/*
 * Like the plain gotoZXG click, but clears Globals.lastQuery after the popup is handled.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.Globals;

final class PagerZxgHomeClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerZxgHomeClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		if ((pager.m_popupWindow != null)
				&& (pager.m_popupWindow.isShowing())) {
			pager.ShowPopMenu();
		}
		Globals.lastQuery = "";
		pager.gotoZXG();
	}

}
