/*
 * Runs ShowPopMenu while the popup is showing, then switches the pager to the parameter-home
 * block, links that block back to the pager and makes it the frame manager's current block.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockFrameManager;

import com.alnozo.stock.R;

final class PagerSetParamClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerSetParamClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		if ((pager.m_popupWindow != null)
				&& (pager.m_popupWindow.isShowing())) {
			pager.ShowPopMenu();
		}
		CBlockSetParamHome paramHome = (CBlockSetParamHome) pager
				.SwitchBlock(R.layout.cstock_frame_nomenuscroll,
						R.layout.cstock_setparamhome, R.id.c_block);
		// Only a non-null result gets the back link, the title, the init and zj-area calls, and
		// becomes the current block.
		if (paramHome != null) {
			paramHome.m_blockBack = pager;
			pager.m_strBlockTitle = pager.m_goods.name;
			paramHome.InitBlock();
			paramHome.hideZjArea(pager.m_goods);
			StockFrameManager.instance.currentBlock = paramHome;
		}
	}
}
