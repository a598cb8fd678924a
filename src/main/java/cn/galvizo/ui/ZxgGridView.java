/*
 * Grid subclass for the add screen whose refreshView does nothing. Data notifications ignore the
 * goods passed in and only redraw the current block with SetContentView when it is a CBlockAddZXG.
 */
package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.data.Goods;
import cn.galvizo.StockFrameManager;

final class ZxgGridView extends CBlockGrid {

    ZxgGridView(CBlockAddZXG addBlock, Context context) {
        super(context);
        this.addBlock = addBlock;
    }

    @Override
    protected final void refreshView(boolean flag) {
    }

    @Override
    public final void onNotifyData(Goods agoods[]) {
        if (StockFrameManager.currentBlock != null && (StockFrameManager.currentBlock instanceof CBlockAddZXG))
            StockFrameManager.currentBlock.SetContentView();
    }

    final CBlockAddZXG addBlock;
}
