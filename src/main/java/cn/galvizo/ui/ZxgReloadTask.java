/*
 * Runnable that calls applyChanges, empties pendingGoods and calls refreshList; unlike
 * RefreshZxgTask, it does not call SetContentView.
 */
package cn.galvizo.ui;

final class ZxgReloadTask implements Runnable {

    ZxgReloadTask(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void run() {
        addBlock.applyChanges();
        addBlock.pendingGoods.removeAllElements();
        addBlock.refreshList();
    }

    final CBlockAddZXG addBlock;
}
