/*
 * Shows the goods popup menu when a popup window exists, then always clears the view's pressed
 * state.
 */
package cn.galvizo.ui;

import android.view.View;

final class GoodsPopupClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	GoodsPopupClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public final void onClick(View view) {
		if (goods.m_popupWindow != null)
			this.goods.ShowPopMenu();
		view.setPressed(false);
	}
}
