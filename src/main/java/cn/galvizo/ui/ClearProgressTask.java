/*
 * Runnable that dismisses the add screen's progress dialog and empties inputEdit, skipping either
 * one when it is null.
 */
package cn.galvizo.ui;

final class ClearProgressTask implements Runnable {

    ClearProgressTask(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void run() {
        if (addBlock.m_progress != null)
            addBlock.m_progress.dismiss();
        if (addBlock.inputEdit != null)
            addBlock.inputEdit.setText("");
    }

    final CBlockAddZXG addBlock;
}
