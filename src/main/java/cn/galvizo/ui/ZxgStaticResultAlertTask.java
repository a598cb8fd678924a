package cn.galvizo.ui;

import cn.galvizo.StockFrameManager;

/**
 * Same as ZxgResultAlertTask, but it reloads the current block instead of m_blockBack.
 */
final class ZxgStaticResultAlertTask implements Runnable {

    ZxgStaticResultAlertTask(CBlockAddZXG cblockaddzxg) {
        addBlock = cblockaddzxg;
    }

    @Override
    public final void run() {
        CBlockAddZXG.lastInput = "";
        String s = "";
        // Only operations 0, 1 and 2 set a message; other values leave it empty.
        if (addBlock.operation == 1)
            s = "\u81ea\u9009\u6dfb\u52a0\u6210\u529f";
        else if (addBlock.operation == 2)
            s = "\u81ea\u9009\u5220\u9664\u6210\u529f";
        else if (addBlock.operation == 0)
            s = "\u81ea\u9009\u66f4\u65b0\u6210\u529f";
        // Only a CBlockGrid with blockType 12 is reloaded.
        if (StockFrameManager.currentBlock instanceof CBlockGrid) {
            CBlockGrid cblockgrid = (CBlockGrid)StockFrameManager.currentBlock;
            if (cblockgrid.blockType == 12) {
                StockFrameManager.currentBlock.InitData();
                StockFrameManager.currentBlock.SetContentView();
            }
        }
        addBlock.ShowAlert(s, "\u786e\u5b9a");
    }

    final CBlockAddZXG addBlock;
}
