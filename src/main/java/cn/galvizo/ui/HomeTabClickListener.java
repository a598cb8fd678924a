/*
 * Opens the page at index and keeps the tab highlight in step with the shared Globals.tabIndex.
 * Once zoomLevel exceeds 1, switching to another tab turns the previous tab's title black and this
 * one orange. A tab becomes unclickable when selected, and only then is tabIndex moved to its id.
 */
package cn.galvizo.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.Globals;

final class HomeTabClickListener implements View.OnClickListener {
	final CBlockSetParamHome block;
	private final int index;
	private final int[] tabIds;

	HomeTabClickListener(CBlockSetParamHome block, int index, int[] tabIds) {
		this.block = block;
		this.index = index;
		this.tabIds = tabIds;
	}

	@Override
	public void onClick(View v) {
		block.openPage(index);
		Globals.zoomLevel++;
		if (Globals.zoomLevel > 1) {
			if (Globals.tabIndex != tabIds[index]) {
				block.indicatorTitle = (TextView) block.getViewById(Globals.tabIndex);
				block.indicatorTitle.setTextColor(Color.BLACK);
				block.indicatorViews[index].setTextColor(Color.rgb(255, 174, 16));
			}
		}
		if (block.indicatorViews[index].isClickable()) {
			block.indicatorViews[index].setClickable(false);
			Globals.tabIndex = tabIds[index];
		}
		if (Globals.zoomLevel > Integer.MAX_VALUE) {
			Globals.zoomLevel = 0;
		}
	}
}
