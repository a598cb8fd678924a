package cn.galvizo.ui;

import android.view.View;

final class PagerDismissPopClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerDismissPopClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		// Acts only while the popup is showing. The alert page opens before ShowPopMenu.
		if ((pager.m_popupWindow != null)
				&& (pager.m_popupWindow.isShowing())) {
			CBlockPager.showGoodAlert(pager);
			pager.ShowPopMenu();
		}
	}
}
