/*
 * When run, calls the no-argument ReSetTitle on the frame manager's current block.
 */
package cn.galvizo.ui;

import cn.galvizo.StockFrameManager;

final class HisResetTitleTask implements Runnable {
    final CBlockPicHis picHis;

    HisResetTitleTask(CBlockPicHis picHis) {
        this.picHis = picHis;
    }

    @Override
    public final void run() {
        StockFrameManager.instance.currentBlock.ReSetTitle();
    }
}
