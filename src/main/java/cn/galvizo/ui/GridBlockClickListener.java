/*
 * On click, switches in a cstock_grid block with code 11, no title and 0 as its last argument, and
 * lays it out vertically. It adds the block first and only then sets the block's subtitle bar and
 * content view.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.alnozo.stock.R;

final class GridBlockClickListener implements View.OnClickListener {
    final CBlockList blockList;

    GridBlockClickListener(CBlockList list) {
        this.blockList = list;
    }

    @Override
    public final void onClick(View v) {
        CBlockGrid newBlk = (CBlockGrid)this.blockList.SwitchBlock(
            R.layout.cstock_grid, R.id.c_block);
        newBlk.setBlockSimple(this.blockList, (short)11, "", (short)0);
        newBlk.setOrientation(LinearLayout.VERTICAL);
        this.blockList.AddBlock(newBlk);
        newBlk.SetSubTitleBar();
        newBlk.SetContentView();
    }
}
