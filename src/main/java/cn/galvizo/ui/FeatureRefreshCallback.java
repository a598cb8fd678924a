/*
 * Pull-to-refresh callback that reloads the first page of the feature list whenever a refresh is
 * pulled.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.PullListener;

final class FeatureRefreshCallback implements PullListener {
	final CBlockChooseStockFeature feature;

	FeatureRefreshCallback(CBlockChooseStockFeature feature) {
		this.feature = feature;
	}

	public final void onRefresh() {
		feature.reloadFirstPage();
	}
}
