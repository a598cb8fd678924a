/*
 * Moves the pager to page 2, clears the pressed state and forwards the click to the menu bar when
 * one is set.
 */
package cn.galvizo.ui;

import android.view.View;

final class PagerTab2Click implements View.OnClickListener {
	final CBlockPager pager;

	PagerTab2Click(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		pager.setCurrentPage(2, true);
		v.setPressed(false);
		if (pager.m_MenuBar != null) {
			pager.m_MenuBar.onClick(v);
		}
	}
}
