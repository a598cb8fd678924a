/*
 * Runnable that shows the given message in an alert with a fixed button label, so the alert can be
 * handed over as a task.
 */
package cn.galvizo.ui;

final class AlertMessageTask implements Runnable {

    AlertMessageTask(CBlockAddZXG addBlock, String message) {
        this.addBlock = addBlock;
        this.message = message;
    }

    @Override
    public final void run() {
        addBlock.ShowAlert(message, "\u786e\u5b9a");
    }

    final CBlockAddZXG addBlock;
    private final String message;
}
