/*
 * Opens a stock feature block from paramRequests[index], after loading that request with the
 * parameters stored at the same index of items. It then links the block back to the choose-stock
 * block with the given title, adds it and refreshes its title.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

import java.util.Vector;

final class OpenFeatureWithItemsClickListener implements View.OnClickListener {
	private final Vector items;
	final CBlockChooseStock stock;
	private final int index;
	private final String title;

	OpenFeatureWithItemsClickListener(CBlockChooseStock stock, int index, Vector items, String title) {
		this.stock = stock;
		this.index = index;
		this.items = items;
		this.title = title;
	}

	public final void onClick(View view) {
		CBlockChooseStockFeature feature = (CBlockChooseStockFeature)stock.SwitchBlock(R.layout.cstock_choosestock_feature, R.id.c_block);
		feature.setRequestParams(CBlockChooseStock.paramRequests[index]);
		// items must hold a String[] at position index, because one index selects both the request
		// and its parameters.
		CBlockChooseStock.paramRequests[index].setParams((String[])this.items.get(index));
		feature.m_blockBack = stock;
		feature.m_strBlockTitle = this.title;
		stock.AddBlock(feature);
		feature.ReSetTitle();
	}
}
