/*
 * Memo whose confirmation places an entrust trade with code 2 for the goods of the pager held by
 * the buy click that created it.
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.level2.CStock;

final class PagerBuyMemo extends CBlockMemo {
	final PagerTradeBuyClick parentClick;

	PagerBuyMemo(final PagerTradeBuyClick pagerTradeBuyClick, final Context context) {
		super(context);
		this.parentClick = pagerTradeBuyClick;
	}

	@Override
	protected final void onConfirm() {
		CStock.instance.entrustTrade((byte) 2, parentClick.pager.m_goods);
	}
}
