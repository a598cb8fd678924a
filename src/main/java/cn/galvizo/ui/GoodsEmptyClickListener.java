/*
 * Click listener whose handler is empty, so clicks on the attached view have no effect.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsEmptyClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	GoodsEmptyClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public final void onClick(View view) {
	}
}
