/*
 * Opens the detail pager of the goods block each time the view is clicked.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsPageClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	GoodsPageClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public final void onClick(View view) {
		this.goods.openDetailPager();
	}
}
