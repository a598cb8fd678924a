/*
 * Menu bar click that shows a page of the pic-cur group when Globals.hasFlagD is 2 and otherwise
 * returns the pager to page 0; either way the click is then forwarded to the menu bar.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.Globals;

import com.alnozo.stock.R;

final class PagerMenuBarClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerMenuBarClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		CBlockPiccurGroup bp = null;
		int flag = 0;

		v.setPressed(false);
		if (Globals.hasFlagD == 2) {
			bp = (CBlockPiccurGroup) pager
					.findViewById(R.id.c_blockpiccurgroup);
			// Page 2 is chosen only with transfer permission and a third subtitle equal to "资金";
			// otherwise page 0.
			if (pager.isTransferPermission() && Globals.hasFlagD == 2
					&& bp != null && bp.subTitles != null && bp.subTitles[2].equals("资金")) {
				flag = 2;
			}
			if (bp != null) {
				bp.showPage(flag);
			}
		} else {
			pager.setCurrentPage(0, true);
		}

		if (pager.m_MenuBar != null) {
			pager.m_MenuBar.onClick(v);
		}
	}
}
