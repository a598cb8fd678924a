/*
 * Memo whose confirmation places an entrust trade with code 1 for the goods of the pager held by
 * the sell click that created it.
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.level2.CStock;

final class PagerSellMemo extends CBlockMemo {
	final PagerTradeSellClick parentClick;

	PagerSellMemo(final PagerTradeSellClick pagerTradeSellClick,
			final Context context) {
		super(context);
		this.parentClick = pagerTradeSellClick;
	}

	@Override
	protected final void onConfirm() {
		CStock.instance.entrustTrade((byte) 1, parentClick.pager.m_goods);
	}
}
