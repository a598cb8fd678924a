/*
 * Opens the goods block's trend pager whenever the attached view receives a click.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsSecondaryClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	GoodsSecondaryClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public final void onClick(View view) {
		this.goods.openTrendPager();
	}
}
