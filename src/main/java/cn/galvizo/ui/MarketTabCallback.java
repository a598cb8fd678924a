/*
 * Row binder for the market tab of CBlockMenu3. bindRow fills a row's TextViews from a map keyed
 * by view id and colours the last column by its sign. selectTab highlights the chosen tab, points
 * the menu's chart block at the goods id stored in that tab item, and requests data again while
 * the market tab is active.
 */
package cn.galvizo.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnozo.stock.R;

import java.util.HashMap;

final class MarketTabCallback implements ListRowBinder {
	final CBlockMenu3 menu;

	MarketTabCallback(CBlockMenu3 blockMenu3) {
		menu = blockMenu3;
	}

	@Override
	public final void bindRow(View v, int[] ids, HashMap items) {
		boolean ret_value = false; // 标志
		if ((v == null || ids == null || items == null)) {
			ret_value = false;
		} else {
			ret_value = true;
		}

		if (ret_value == false) {
			return;
		}

		// Binds min(map size, ids.length) columns; for example, 5 ids and 3 entries bind
		// ids[0..2]. The map is looked up by the id itself, so its keys must be the view ids.
		int textCount = 0, length_one = 0, length_two = 0;
		length_one = items.keySet().size();
		length_two = ids.length;
		if (length_two > length_one) {
			textCount = length_one;
		} else {
			textCount = length_two;
		}

		TextView tx = null;
		for (int x = 0; x < textCount; x++) {
			tx = (TextView) v.findViewById(ids[x]);
			String item = (String) items.get(ids[x]);
			
			// Only the column at ids.length - 1 is coloured: green when its text starts with "-",
			// another fixed colour otherwise. That column is reached only when the map has at
			// least as many entries as there are ids.
			if ((x == (length_two - 1)) && (item != null)) {
				if (item.startsWith("-")) {
					tx.setTextColor(Color.GREEN);
				} else {
					tx.setTextColor(-565926);
				}
			}
			
			tx.setText(item);
		}
	}

	@Override
	public final void selectTab(ViewGroup parent, int index, int position) {
		int count = parent.getChildCount();

		int prePos = 0, curPos = 0;
		// prePos is the tab before index, or the tab after it when index is 0; the colour of that
		// neighbour is compared with the chosen tab's colour.
		curPos = index - 1;
		if (curPos >= 0) {
			prePos = curPos;
		} else {
			prePos = index + 1;
		}

		TextView tx = (TextView) parent.getChildAt(index).findViewById(
				R.id.text_tab_goodname);
		final int defaultColor = tx.getCurrentTextColor();
		tx = (TextView) parent.getChildAt(prePos).findViewById(
				R.id.text_tab_goodname);
		final int preColor = tx.getCurrentTextColor();

		// Recolouring is skipped only when the chosen tab's text is already white (-1 equals
		// Color.WHITE) and its neighbour's colour differs. In every other case, all tabs are
		// repainted.
		if (defaultColor == preColor || defaultColor != -1) {
			for (int i = 0; i < count; i++) {
				View view = parent.getChildAt(i);
				TextView textView = (TextView) view
						.findViewById(R.id.text_tab_goodname);
				if (i == index) {
					textView.setTextColor(Color.WHITE);
					view.setBackgroundResource(R.drawable.tx_markettab_item_select);
				} else {
					textView.setTextColor(defaultColor);
					view.setBackgroundResource(R.drawable.tx_markettab_item_default);
				}
			}
		}

		// The goods id comes from key 1 of the item at position, not index. SetGoods runs only
		// when the chart has no goods or holds a different id.
		if ((menu.chartBlock != null) && (menu.tabItems != null)
				&& (menu.tabItems.size() > 0)) {
			int newGoodsId = ((Integer) ((HashMap) menu.tabItems
					.get(position)).get(1)).intValue();
			if ((menu.chartBlock.m_goods == null)
					|| (menu.chartBlock.m_goods.id != newGoodsId)) {
				menu.chartBlock.SetGoods(newGoodsId);
			}

			// goodsChanged becomes true only when an earlier id above 0 differs from the new one;
			// the first selection, with selectedIndex 0, leaves it false.
			if ((menu.selectedIndex > 0) && (menu.selectedIndex != newGoodsId)) {
				menu.chartBlock.goodsChanged = true;
			} else {
				menu.chartBlock.goodsChanged = false;
			}
			menu.selectedIndex = newGoodsId; //记录下来,为了切换内容的时候使用

			// While the market tab is active, the chart's socket is stopped before it requests
			// data for the new goods.
			if (menu.marketTab.isActive()) {
				menu.chartBlock.StopSocket();
				menu.chartBlock.RequestData();
			}
		}
	}

}
