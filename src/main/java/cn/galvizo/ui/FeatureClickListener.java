/*
 * Loads the next page of the feature list on any click of the attached view.
 */
package cn.galvizo.ui;

import android.view.View;

final class FeatureClickListener implements View.OnClickListener {
	final CBlockChooseStockFeature feature;

	FeatureClickListener(CBlockChooseStockFeature feature) {
		this.feature = feature;
	}

	public final void onClick(View view) {
		feature.loadNextPage();
	}
}
