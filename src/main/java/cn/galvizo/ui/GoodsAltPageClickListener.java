/*
 * Opens the goods block's detail pager whenever the attached view is clicked by the user.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsAltPageClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	GoodsAltPageClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public final void onClick(View view) {
		this.goods.openDetailPager();
	}
}
