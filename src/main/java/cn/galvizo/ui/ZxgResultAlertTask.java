/*
 * Runnable that clears lastInput and picks a success title from addBlock.operation; values other
 * than 1, 2 and 0 leave the title empty. It re-initialises and redraws m_blockBack when that is a
 * CBlockGrid with blockType 12, then shows the alert.
 */
package cn.galvizo.ui;

final class ZxgResultAlertTask implements Runnable {

    ZxgResultAlertTask(CBlockAddZXG addBlock) {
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
        if (addBlock.m_blockBack instanceof CBlockGrid) {
            CBlockGrid grid = (CBlockGrid)addBlock.m_blockBack;
            if (grid.blockType == 12) {
                addBlock.m_blockBack.InitData();
                addBlock.m_blockBack.SetContentView();
            }
        }
        addBlock.ShowAlert(title, "\u786e\u5b9a");
    }

    final CBlockAddZXG addBlock;
}
