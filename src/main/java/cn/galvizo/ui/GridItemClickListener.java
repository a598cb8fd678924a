/*
 * Opens a grid block for the tapped row, with 0x5d as its last argument.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alnozo.stock.R;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final short[] space;
    final CBlockList blockList;

    GridItemClickListener(CBlockList list, short[] codes) {
        this.blockList = list;
        this.space = codes;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        CBlockGrid newBlk = (CBlockGrid)this.blockList.SwitchBlock(
            R.layout.cstock_grid, R.id.c_block);
        // space and itemTitles must line up by position: a tap on row 2 uses space[2] as the code
        // and itemTitles[2] as the title.
        newBlk.setBlockSimple(this.blockList, this.space[position],
            this.blockList.itemTitles[position], (short)0x5d);
        this.blockList.AddBlock(newBlk);
    }
}
