/*
 * Retitles the frame manager's current block with the trend chart's goods, and does nothing while
 * the manager instance or its current block is null.
 */
package cn.galvizo.ui;

import cn.galvizo.StockFrameManager;

final class CurResetTitleTask implements Runnable {
    final CBlockPicCur picCur;

    CurResetTitleTask(CBlockPicCur picCur) {
        this.picCur = picCur;
    }

    @Override
    public final void run() {
        if (StockFrameManager.instance != null && StockFrameManager.instance.currentBlock != null)
            StockFrameManager.instance.currentBlock.ReSetTitle(this.picCur.m_goods);
    }
}
