/*
 * Toggles the goods code in the ZXG list and updates the icon. It looks up a remark in
 * Globals.recentStockNames, then checks Globals.recentStocks. A code already present goes through
 * OperateZXG and saveZXG with operation 2, and an absent one with operation 1. Only when both
 * calls return true does it rebuild the popup menu and swap the icon.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

import cn.galvizo.Globals;
import cn.galvizo.data.GoodsItem;

import com.alnozo.stock.R;

final class ZxgToggleClickListener implements View.OnClickListener {
	private final ImageView icon;
	private final int goodsCode;
	final CBlockGoods goods;

	ZxgToggleClickListener(CBlockGoods goods, int goodsCode, ImageView icon) {
		this.goods = goods;
		this.goodsCode = goodsCode;
		this.icon = icon;
	}

	public final void onClick(View view) {
		int index = Globals.indexOfId(Globals.recentStockNames, this.goodsCode);
		String remark = "";
		// Codes missing from recentStockNames get an empty remark.
		if (index >= 0)
			remark = ((GoodsItem) Globals.recentStockNames.elementAt(index)).remark;
		if (Globals.indexOfId(Globals.recentStocks, this.goodsCode) >= 0) {
			// saveZXG runs only after OperateZXG succeeds, because && short-circuits. Operation 2
			// leaves the icon showing optional_add, and operation 1 shows optional_del.
			if (this.goods.OperateZXG(new GoodsItem(goodsCode,
					CBlockGoods.GoodsStrName, remark), (short) 2)
					&& this.goods.saveZXG(new GoodsItem(goodsCode,
							CBlockGoods.GoodsStrName, remark), (short) 2, true)) {
				goods.InitPopMenu(0);
				icon.setImageDrawable(this.goods.getResources().getDrawable(
						R.drawable.optional_add));
				icon.setVisibility(View.VISIBLE);
			}
		} else if (this.goods
				.OperateZXG(new GoodsItem(this.goodsCode,
						CBlockGoods.GoodsStrName, remark), (short) 1)
				&& this.goods
						.saveZXG(new GoodsItem(this.goodsCode,
								CBlockGoods.GoodsStrName, remark), (short) 1, true)) {
			goods.InitPopMenu(0);
			icon.setImageDrawable(goods.getResources().getDrawable(
					R.drawable.optional_del));
			icon.setVisibility(View.VISIBLE);
		}
	}
}
