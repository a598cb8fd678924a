/*
 * Sets the history view type, opens pager page 1, then clears the pressed state and forwards the
 * click to the menu bar.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.Goods;

final class PagerLevel1Click implements View.OnClickListener {
	final CBlockPager pager;

	PagerLevel1Click(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		// Index 0 needs base level-1 permission; without it, or for any special goods type, the
		// index is 1.
		int index = pager.isHaveBaseLevel1Permission() ? 0 : 1;

		index = Goods.isSpecialType(pager.m_goods.type) ? 1 : index;

		CBlockPager.setHisViewType(pager, index);
		pager.setCurrentPage(1, true);

		v.setPressed(false);
		if (pager.m_MenuBar != null) {
			pager.m_MenuBar.onClick(v);
		}
	}
}
