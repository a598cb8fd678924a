/*
 * Buy click that runs ShowPopMenu while the popup is showing and, once tradeVerify passes, places
 * an entrust trade with code 2.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.Globals;
import cn.galvizo.level2.CStock;

final class PagerTradeBuyClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerTradeBuyClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	@Override
	public final void onClick(View v) {
		if ((pager.m_popupWindow != null)
				&& (pager.m_popupWindow.isShowing())) {
			pager.ShowPopMenu();
		}
		if (pager.tradeVerify()) {
			// The PagerBuyMemo step runs only when neither autoSave nor useCustomServer is set;
			// its onConfirm makes the same trade call, without clearing lastQuery.
			if ((!Globals.autoSave) && (!Globals.useCustomServer)) {
				CBlockMemo blockMemo = new PagerBuyMemo(this,
						pager.getContext());
				blockMemo.setMemoParams(pager, -1, 201, "");
				blockMemo.RequestData();
			} else {
				Globals.lastQuery = "";
				CStock.instance.entrustTrade((byte) 2, pager.m_goods);
			}
		}
	}
}
