/*
 * Runs ShowPopMenu while the popup is showing, shows a refreshing progress dialog, hands it to
 * delayedClose with 200, and requests the pager's data again.
 */
package cn.galvizo.ui;

import android.view.View;

final class PagerRefreshDataClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerRefreshDataClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		if ((pager.m_popupWindow != null)
				&& (pager.m_popupWindow.isShowing())) {
			pager.ShowPopMenu();
		}
		// The dialog is created on the first refresh and reused afterwards.
		if (pager.m_progress == null) {
			pager.InitProgressDialog();
		}
		pager.m_progress.setMessage("正在刷新数据...");
		pager.m_progress.show();
		pager.delayedClose(pager.m_progress, 200L);
		pager.RequestData();
	}
}
