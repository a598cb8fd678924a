/*
 * Sends the goods block to its home page on each click of the view.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsHomeClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	GoodsHomeClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public final void onClick(View view) {
		this.goods.OnHomePage();
	}
}
