/*
 * Runnable that opens, on the history chart, the memo whose code its creator passed in, with an
 * empty string.
 */
package cn.galvizo.ui;

final class HisRequestWithCodeTask implements Runnable {
    final CBlockPicHis picHis;

    private final int code;

    HisRequestWithCodeTask(CBlockPicHis picHis, int code) {
        this.picHis = picHis;
        this.code = code;
    }

    @Override
    public final void run() {
        this.picHis.openMemo(this.code, "");
    }
}
