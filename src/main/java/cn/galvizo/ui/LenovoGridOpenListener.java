/*
 * Click handler that switches the owning CBlockLenovo to a grid block for a fixed block type and
 * title, passes the grid to AddBlock and then closes the popup.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

final class LenovoGridOpenListener implements View.OnClickListener {

	public void onClick(View view) {
		// Because blockType is a short, this check excludes only the value 32767; a click with
		// that value does nothing.
		if (blockType < 32767) {
			CBlockGrid grid = (CBlockGrid) owner
					.SwitchBlock(
							R.layout.cstock_grid,
							R.id.c_block);
			grid.setBlockSimple(
					owner.m_blockBack,
					blockType, title,
					(short) 42);
			owner.AddBlock(grid);

			owner.popup.dismiss();
		}
	}

	LenovoGridOpenListener(CBlockLenovo owner, short blockType, String title) {
		this.owner = owner;
		this.blockType = blockType;
		this.title = title;
	}

	private final short blockType;
	private final String title;
	final CBlockLenovo owner;
}
