/*
 * Calls openPicHistory on the goods block with Globals.saltB each time the view is clicked.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.Globals;

final class GoodsCpClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	GoodsCpClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public final void onClick(View view) {
		this.goods.openPicHistory(Globals.saltB);
	}
}
