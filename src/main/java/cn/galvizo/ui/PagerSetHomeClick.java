/*
 * Records which pager page becomes the stock home page, Globals.flagOne for page 0 and
 * Globals.flagZero for page 1, and toasts the choice. It then sets full screen and refreshes the
 * main activity.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.Toast;

import cn.galvizo.Globals;

final class PagerSetHomeClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerSetHomeClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		if ((pager.m_popupWindow != null)
				&& (pager.m_popupWindow.isShowing())) {
			pager.ShowPopMenu();
		}
		// Any other page changes no flag and shows no toast, but the refresh below still runs.
		if (pager.viewPager.getCurrentItem() == 0) {
			Globals.hasFlagA = Globals.flagOne;
			Toast.makeText(pager.getContext(),
					String.format("已设置<%s>页面为个股首页...", new Object[] { "分时" }),
					Toast.LENGTH_SHORT).show();
		} else if (pager.viewPager.getCurrentItem() == 1) {
			Globals.hasFlagA = Globals.flagZero;
			Toast.makeText(pager.getContext(),
					String.format("已设置<%s>页面为个股首页...", new Object[] { "K线" }),
					Toast.LENGTH_SHORT).show();
		}

		Globals.fullScreen = true;
		pager.getActivity().refreshMain();
	}
}
