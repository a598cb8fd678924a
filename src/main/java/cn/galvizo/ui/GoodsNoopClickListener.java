/*
 * Click listener whose onClick body is empty, so clicks on its view change nothing.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsNoopClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	GoodsNoopClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public final void onClick(View view) {
	}
}
