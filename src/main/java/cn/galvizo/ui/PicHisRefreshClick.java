/*
 * Runs ShowPopMenu while the popup is showing, then puts the history chart into select mode,
 * updates its selection range, calls setStatisticsVisible(0) and redraws.
 */
package cn.galvizo.ui;

import android.view.View;

final class PicHisRefreshClick implements View.OnClickListener {
	final CBlockPager pager;
	private final CBlockPicHis picHis;

	PicHisRefreshClick(final CBlockPager pager,
			final CBlockPicHis picHis) {
		this.pager = pager;
		this.picHis = picHis;
	}

	@Override
	public final void onClick(View v) {
		if ((pager.m_popupWindow != null)
				&& (pager.m_popupWindow.isShowing()))
			pager.ShowPopMenu();

		picHis.setSelectMode(true);
		picHis.updateSelectionRange();
		picHis.setStatisticsVisible(0);
		picHis.invalidate();
	}
}
