/*
 * Runs ShowPopMenu while the popup is showing, then reloads the history chart: it reinitialises
 * the data, flips the draw type, clears the socket flag, stops the socket and requests data again.
 */
package cn.galvizo.ui;

import android.view.View;

final class PicHisResetClick implements View.OnClickListener {
	final CBlockPager pager;
	private final CBlockPicHis picHis;

	PicHisResetClick(final CBlockPager pager,
			final CBlockPicHis picHis) {
		this.pager = pager;
		this.picHis = picHis;
	}

	@Override
	public final void onClick(View v) {
		if ((pager.m_popupWindow != null)
				&& (pager.m_popupWindow.isShowing()))
			pager.ShowPopMenu();

		picHis.InitData();
		// An adjusted draw type becomes TYPE_NO; any other becomes TYPE_XIA.
		picHis.setDrawType(picHis.drawType.isAdjusted() ? DrawType.TYPE_NO
				: DrawType.TYPE_XIA);
		picHis.m_bSocketed = false;
		picHis.StopSocket();
		picHis.RequestData();
	}
}
