/*
 * Adds one indicator parameter row to the settings page per click, pre-filled from a per-index
 * default table, and then lets the page hide its add button when full.
 */
package cn.galvizo.ui;

import android.view.View;

final class AddItemClickListener implements View.OnClickListener {
	final CBlockSetParamPage page;

	AddItemClickListener(CBlockSetParamPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// This is the fallback when no table applies. For example, index 0 with 4 rows takes
		// defaultPeriods[4] if that exists, and otherwise 30.
		int defaultParam = 30;
		if (page.indicatorInfo != null && page.paramEdits != null) {
			int size = page.paramEdits.size();
			if (page.indicatorInfo.getIndex() == 0 && size < page.defaultPeriods.length) {
				defaultParam = page.defaultPeriods[size];
			} else if (page.indicatorInfo.getIndex() == 1 && size < page.extraPeriods.length) {
				defaultParam = page.extraPeriods[size];
			}
		}
		page.addIndicatorRow(page.createIndicatorRow(page.paramEdits, defaultParam));
		if (page.indicatorInfo != null) {
			page.hideButtonIfFull(page.indicatorInfo.getIndex());
		}
	}
}
