package cn.galvizo.ui;

import android.view.View;

final class PagerToggleClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerToggleClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		if ((pager.m_popupWindow != null)
				&& (pager.m_popupWindow.isShowing())) {
			pager.ShowPopMenu();
		}
		// A showing popup is handled through ShowPopMenu before the related-sector popup opens.
		CBlockPager.showBlockLenovo(pager);
	}
}
