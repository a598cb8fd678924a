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

		// The pager stops its requests before its goods info is updated, and the block detail list opens last.
		pager.StopSocket();
		pager.updateGoodsInfo();
		CBlockPager.showBlockDetail(pager);
	}
}
