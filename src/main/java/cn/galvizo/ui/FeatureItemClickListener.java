/*
 * Opens a goods pager for the clicked row of the feature list. Each entry of items is a List whose
 * first element is a WidgetGoodsItem supplying the goods id and name.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.data.Goods;
import cn.galvizo.widget.item.WidgetGoodsItem;

import java.util.List;

final class FeatureItemClickListener implements AdapterView.OnItemClickListener {
	final CBlockChooseStockFeature feature;
	private final List items;

	FeatureItemClickListener(CBlockChooseStockFeature feature, List items) {
		this.feature = feature;
		this.items = items;
	}

	public final void onItemClick(AdapterView lst, View view, int pos, long id) {
		// The position is shifted down by one and clamped at zero, so pos 0 and pos 1 both open
		// row 0 and pos 3 opens row 2. A resulting index past the list's end does nothing.
		int i = pos - 1;
		if (i < 0)
			i = 0;
		if (i < items.size()) {
			List vec = (List) items.get(i);
			int goodsId = ((WidgetGoodsItem) vec.get(0)).getGoodsId();
			String goodsName = ((WidgetGoodsItem) vec.get(0)).getGoodsName();
			CBlockPager pager = feature.OnGoodsPager(feature);
			pager.SetGoods(new Goods(goodsId, goodsName));
			pager.ReSetTitle();
			feature.AddBlock(pager);
		}
	}
}
