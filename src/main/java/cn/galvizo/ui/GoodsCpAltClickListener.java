/*
 * Opens the goods block's picture history with Globals.saltB as its argument on each click.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.Globals;

final class GoodsCpAltClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	GoodsCpAltClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public final void onClick(View view) {
		this.goods.openPicHistory(Globals.saltB);
	}
}
