/*
 * Click handler that opens a grid block for items[index] and passes the whole lenovoItems list to
 * the grid as custom tab info. It then adds the grid and closes the popup.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.data.MarketTabInfo;

import com.alnozo.stock.R;

final class LenovoSelectionGridListener implements View.OnClickListener {

	public void onClick(View view) {
		CBlockGrid grid = (CBlockGrid) owner
				.SwitchBlock(
						R.layout.cstock_grid,
						R.id.c_block);
		short type;
		// A loaded item passes its code unchanged, while an unloaded one passes the negated code;
		// for example, code 5 becomes -5.
		if (items[index].loaded) {
			type = items[index].code;
		} else {
			type = (short) -items[index].code;
		}
		short extList[];
		String extTextList[];
		extList = new short[owner.lenovoItems.size()];
		extTextList = new String[owner.lenovoItems.size()];
		// Each lenovoItems entry follows the same sign rule, and extList and extTextList stay
		// index-aligned, so entry ii pairs a code with its text.
		for (int ii = 0; ii < owner.lenovoItems.size(); ii++) {
			BlockLenovoItem item = (BlockLenovoItem) owner.lenovoItems
					.get(ii);
			if (item.loaded) {
				extList[ii] = item.code;
			} else {
				extList[ii] = (short) -item.code;
			}
			extTextList[ii] = item.text;
		}

		MarketTabInfo customInfo = new MarketTabInfo(extList, extTextList);
		grid.setCustomInfo(customInfo);
		grid.setBlockSimple(owner.m_blockBack, type,
				items[index].text, (short) 42);
		grid.m_strBlockTitle = items[index].text;

		owner.AddBlock(grid);
		owner.popup.dismiss();
	}

	LenovoSelectionGridListener(CBlockLenovo owner, BlockLenovoItem[] items,
			int index) {
		this.owner = owner;
		this.items = items;
		this.index = index;
	}

	private final BlockLenovoItem items[];
	private final int index;
	final CBlockLenovo owner;
}
