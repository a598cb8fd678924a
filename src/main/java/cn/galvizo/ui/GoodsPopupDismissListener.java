/*
 * Receives the popup window's dismiss event and takes no action when it fires.
 */
package cn.galvizo.ui;

import android.widget.PopupWindow;

final class GoodsPopupDismissListener implements PopupWindow.OnDismissListener {
	final CBlockGoods goods;
	
	GoodsPopupDismissListener(CBlockGoods goods) {
		this.goods = goods;
	}
	
	@Override
	public void onDismiss() {
	}
}
