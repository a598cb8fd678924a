/*
 * Runs ShowPopMenu while the popup is showing, then calls gotoZXG without clearing
 * Globals.lastQuery.
 */
package cn.galvizo.ui;

import android.view.View;

final class PagerZxgClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerZxgClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		if ((pager.m_popupWindow != null)
				&& (pager.m_popupWindow.isShowing())) {
			pager.ShowPopMenu();
		}
		pager.gotoZXG();
	}
}
