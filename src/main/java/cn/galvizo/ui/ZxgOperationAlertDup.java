/*
 * Runnable that shows message in an alert titled by addBlock.operation. The value is read when run
 * rather than when created, so the title follows the operation current at that moment: one text
 * for 1, one for 2, one otherwise.
 */
package cn.galvizo.ui;

final class ZxgOperationAlertDup implements Runnable {

    ZxgOperationAlertDup(CBlockAddZXG addBlock, String message) {
        this.addBlock = addBlock;
        this.message = message;
    }

    @Override
    public final void run() {
        String title = "";
        if (addBlock.operation == 1)
            title = "\u6dfb\u52a0\u81ea\u9009";
        else if (addBlock.operation == 2)
            title = "\u5220\u9664\u81ea\u9009";
        else
            title = "\u66f4\u65b0\u81ea\u9009";
        addBlock.ShowAlert(title, message, "\u786e\u5b9a");
    }

    final CBlockAddZXG addBlock;
    private final String message;
}
