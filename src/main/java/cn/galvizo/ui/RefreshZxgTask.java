/*
 * Runnable that calls applyChanges before emptying pendingGoods, then calls refreshList and
 * redraws the view with SetContentView.
 */
package cn.galvizo.ui;

final class RefreshZxgTask implements Runnable {

    RefreshZxgTask(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void run() {
        addBlock.applyChanges();
        addBlock.pendingGoods.removeAllElements();
        addBlock.refreshList();
        addBlock.SetContentView();
    }

    final CBlockAddZXG addBlock;
}
