/*
 * Opens a stock feature block for one slot. It switches to the feature layout and gives the block
 * the request at featureRequests[index]. It then links the block back to the choose-stock block
 * with the given title, adds it and refreshes its title.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

final class OpenFeatureBlockClickListener implements View.OnClickListener {
	final CBlockChooseStock stock;
	private final int index;
	private final String title;

	OpenFeatureBlockClickListener(CBlockChooseStock stock, int index, String title) {
		this.stock = stock;
		this.index = index;
		this.title = title;
	}

	public final void onClick(View view) {
		CBlockChooseStockFeature feature = (CBlockChooseStockFeature)stock.SwitchBlock(R.layout.cstock_choosestock_feature, R.id.c_block);
		feature.setRequestParams(CBlockChooseStock.featureRequests[index]);
		feature.m_blockBack = stock;
		feature.m_strBlockTitle = title;
		stock.AddBlock(feature);
		feature.ReSetTitle();
	}
}
