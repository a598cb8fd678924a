/*
 * Swaps the host CBlock's content for a grid block inflated from cstock_grid, configures that grid
 * with setBlockSimple and then attaches it with AddBlock.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

final class BlockGridSwitchClickListener implements View.OnClickListener {
    final CBlock block;

    BlockGridSwitchClickListener(CBlock block) {
        this.block = block;
    }

    @Override
    public final void onClick(View view) {
        CBlockGrid cBlockGrid = (CBlockGrid) this.block.SwitchBlock(R.layout.cstock_grid, R.id.c_block);
        cBlockGrid.setBlockSimple(this.block, (short) 13, "", (short) 0);
        this.block.AddBlock(cBlockGrid);
    }
}
