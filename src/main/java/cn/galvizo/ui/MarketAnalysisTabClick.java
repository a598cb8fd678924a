/*
 * Switches the grid to block type 11 under its analysis title: clears custom info, takes a new
 * page bar state, schedules refreshing, rebuilds the view, requests data, then updates the tab and
 * title bars.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import cn.galvizo.ctrl.ControlFactory;

/**
 * Opens the market analysis tab.
 */
final class MarketAnalysisTabClick implements OnClickListener {
	final CBlockGrid grid;

	MarketAnalysisTabClick(CBlockGrid blockgrid) {
		grid = blockgrid;
	}

	@Override
	public final void onClick(View view) {
		CBlockGrid.clearCustomInfo(grid);
		
		grid.pageBarState = ControlFactory.create();
		grid.scheduleRefresh();
		
		grid.setBlockWithTitle(null, "大盘分析", (short) 11, "", (short) 0, 0);
		grid.setOrientation(LinearLayout.VERTICAL);
		grid.SetContentView();
		grid.RequestData();
		grid.m_SubTitleBar.selectTab(view);
		grid.setupTitleBar();
		grid.buildSubScrollBar();
		// Reset after buildSubScrollBar, leaving the first sub item selected.
		grid.selectedSubIndex = 0; //default selection
	}
}
