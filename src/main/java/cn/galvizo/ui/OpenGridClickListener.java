/*
 * Works from any CBlock, not only a list: on click, switches in a grid block with code 12, no
 * title and 0 as its last argument, and adds it.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.stock.R;

final class OpenGridClickListener implements View.OnClickListener {
    final CBlock block;

    OpenGridClickListener(CBlock block) {
        this.block = block;
    }

    @Override
    public final void onClick(View v) {
        CBlockGrid newBlk = (CBlockGrid)this.block.SwitchBlock(R.layout.cstock_grid, R.id.c_block);
        newBlk.setBlockSimple(this.block, (short)12, "", (short)0);
        this.block.AddBlock(newBlk);
    }
}
