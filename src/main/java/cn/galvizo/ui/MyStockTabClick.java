/*
 * Shows block type 12 directly when a custom server is used, the list is synced or dataStatus is
 * zero or below; otherwise a CBlockReadZXG bound to the grid requests data instead. Tab and title
 * bars update either way.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.galvizo.Globals;

/**
 * Opens the "my stocks" tab, reading the list from the server first if needed.
 */
final class MyStockTabClick implements OnClickListener {
	final CBlockGrid grid;

	MyStockTabClick(CBlockGrid blockgrid) {
		grid = blockgrid;
	}

	@Override
	public final void onClick(View view) {
		CBlockGrid.clearCustomInfo(grid);
		if (Globals.useCustomServer || CBlockReadZXG.synced
				|| Globals.dataStatus <= 0) {
			grid.setBlockWithTitle(null, "我的自选", (short) 12, "", (short) 0, 0);
			grid.SetContentView();
			grid.RequestData();
		} else {
			CBlockReadZXG readBlock = new CBlockReadZXG(grid.getContext(), grid);
			readBlock.RequestData();
		}
		grid.m_SubTitleBar.selectTab(view);
		grid.setupTitleBar();
		grid.buildSubScrollBar();
	}
}
