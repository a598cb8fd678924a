package cn.galvizo.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the page for adding stocks to the watch list.
 */
final class AddZxgClick implements OnClickListener {
	final CBlockGrid grid;

	AddZxgClick(CBlockGrid grid) {
		this.grid = grid;
	}

	@Override
	public final void onClick(View view) {
		CBlockGrid.clearCustomInfo(grid);
		grid.gotoAddZXG();
	}
}
