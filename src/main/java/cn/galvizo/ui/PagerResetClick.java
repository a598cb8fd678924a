package cn.galvizo.ui;

import android.view.View;

final class PagerResetClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerResetClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		if ((pager.m_popupWindow != null)
				&& (pager.m_popupWindow.isShowing())) {
			pager.ShowPopMenu();
		}

		// The pager is reset before its goods info is updated, and the accessor runs last.
		pager.resetPager();
		pager.updateGoodsInfo();
		CBlockPager.access$500(pager);
	}
}
