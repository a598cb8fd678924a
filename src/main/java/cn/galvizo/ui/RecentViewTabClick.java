/*
 * Switches the grid to block type 13 under its recent view title, rebuilds the view, requests
 * data, then selects the clicked tab and rebuilds the title and sub scroll bars.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the "recently viewed" tab.
 */
final class RecentViewTabClick implements OnClickListener {
	final CBlockGrid grid;

	RecentViewTabClick(CBlockGrid blockgrid) {
		grid = blockgrid;
	}

	@Override
	public final void onClick(View view) {
		CBlockGrid.clearCustomInfo(grid);
		grid.setBlockWithTitle(null, "最近浏览", (short) 13, "", (short) 0, 0);
		grid.SetContentView();
		grid.RequestData();
		grid.m_SubTitleBar.selectTab(view);
		grid.setupTitleBar();
		grid.buildSubScrollBar();
	}
}
