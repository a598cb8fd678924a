/*
 * Click handler that switches its block to a grid layout, configures the grid with fixed simple
 * settings and adds it back onto that block.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

final class BlockAddGridClick implements View.OnClickListener {
	final CBlock block;
	
	BlockAddGridClick(final CBlock blockBlock) {
		this.block = blockBlock;
	}

	@Override
	public final void onClick(View v) {
		CBlockGrid grid = (CBlockGrid) block.SwitchBlock(
				R.layout.cstock_grid, R.id.c_block);
		grid.setBlockSimple(block, (short) 11, "",
				(short) 0);
		block.AddBlock(grid);
	}
}
