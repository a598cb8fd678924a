package cn.galvizo.ui;

import android.view.View;

final class PagerInitClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerInitClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		// Delegates to a CBlockPager accessor; the clicked view is not used.
		CBlockPager.access$200(pager);
	}
}
