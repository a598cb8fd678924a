/*
 * Runnable that opens memo 214 with an empty string on the trend chart.
 */
package cn.galvizo.ui;

final class CurRequestTask implements Runnable {
    final CBlockPicCur picCur;

    CurRequestTask(CBlockPicCur picCur) {
        this.picCur = picCur;
    }

    @Override
    public final void run() {
        this.picCur.openMemo(214, "");
    }
}
