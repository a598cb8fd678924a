/*
 * Grid whose data feeds the CBlockMenu3 tabs. onNotifyData and a sort change both call
 * fillTabs(data) and store the array in goodsArray; other refreshes call fillTabs(goods, false).
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.data.Goods;

final class MarketGrid extends CBlockGrid {
	final CBlockMenu3 menu;

	MarketGrid(CBlockMenu3 blockMenu3, Context cst) {
		super(cst);
		menu = blockMenu3;
	}

	@Override
	protected final void refreshView(boolean bSortChange) {
		if (bSortChange) {
			this.onNotifyData(goods);
		} else {
			menu.fillTabs(goods, false);
			menu.goodsArray = goods;
		}
	}

	@Override
	public final void onNotifyData(Goods[] data) {
		menu.fillTabs(data);
		menu.goodsArray = data;
	}
}
