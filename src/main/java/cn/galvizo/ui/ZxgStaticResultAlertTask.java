/*
 * Runnable that clears lastInput and shows a success alert titled by addBlock.operation; values
 * other than 1, 2 and 0 give an empty title. Before the alert, it re-initialises and redraws
 * StockFrameManager.currentBlock, rather than addBlock.m_blockBack, when that block is a
 * CBlockGrid with blockType 12.
 */
package cn.galvizo.ui;

import cn.galvizo.StockFrameManager;

final class ZxgStaticResultAlertTask implements Runnable {

    ZxgStaticResultAlertTask(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void run() {
        CBlockAddZXG.lastInput = "";
        String title = "";
        if (addBlock.operation == 1)
            title = "\u81ea\u9009\u6dfb\u52a0\u6210\u529f";
        else if (addBlock.operation == 2)
            title = "\u81ea\u9009\u5220\u9664\u6210\u529f";
        else if (addBlock.operation == 0)
            title = "\u81ea\u9009\u66f4\u65b0\u6210\u529f";
        if (StockFrameManager.currentBlock instanceof CBlockGrid) {
            CBlockGrid grid = (CBlockGrid)StockFrameManager.currentBlock;
            if (grid.blockType == 12) {
                StockFrameManager.currentBlock.InitData();
                StockFrameManager.currentBlock.SetContentView();
            }
        }
        addBlock.ShowAlert(title, "\u786e\u5b9a");
    }

    final CBlockAddZXG addBlock;
}
