/*
 * Runnable that opens memo 209 with an empty string on the history chart.
 */
package cn.galvizo.ui;

final class HisRequestTask implements Runnable {
    final CBlockPicHis picHis;

    HisRequestTask(CBlockPicHis picHis) {
        this.picHis = picHis;
    }

    @Override
    public final void run() {
        this.picHis.openMemo(209, "");
    }
}
