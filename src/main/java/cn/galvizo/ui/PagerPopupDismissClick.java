/*
 * Runs ShowPopMenu whenever the popup object exists, shown or not, then clears the pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class PagerPopupDismissClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerPopupDismissClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		if (pager.m_popupWindow != null) {
			pager.ShowPopMenu();
		}
		v.setPressed(false);
	}
}
