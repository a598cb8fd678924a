/*
 * Opens the trend pager of the goods block on every click of its view.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsActionClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	GoodsActionClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public final void onClick(View view) {
		this.goods.openTrendPager();
	}
}
