package cn.galvizo.ui;

import android.view.View;

final class PagerInitClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerInitClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		// Refreshes the goods of the current page; the clicked view is not used.
		CBlockPager.refreshCurrentPage(pager);
	}
}
