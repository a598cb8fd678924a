/*
 * Sell click that runs ShowPopMenu while the popup is showing and, once tradeVerify passes, places
 * an entrust trade with code 1.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.Globals;
import cn.galvizo.level2.CStock;

final class PagerTradeSellClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerTradeSellClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		if ((pager.m_popupWindow != null)
				&& (pager.m_popupWindow.isShowing())) {
			pager.ShowPopMenu();
		}
		if (pager.tradeVerify()) {
			// The PagerSellMemo step runs only when neither autoSave nor useCustomServer is set;
			// its onConfirm makes the same trade call, without clearing lastQuery.
			if ((!Globals.autoSave) && (!Globals.useCustomServer)) {
				CBlockMemo blockMemo = new PagerSellMemo(this,
						pager.getContext());

				blockMemo.setMemoParams(pager, -1, 201, "");
				blockMemo.RequestData();
			} else {
				Globals.lastQuery = "";
				CStock.instance.entrustTrade((byte) 1, pager.m_goods);
			}
		}
	}
}
