/*
 * Runnable fixed to tip type 2, code 0 and no detail; when run, it passes the message to the
 * block's OperationTip with a null first argument and leaves any progress dialog open.
 */
package cn.galvizo.ui;

final class MessageTipRunner implements Runnable {
    final CBlock block;
    private final String message;
    private final int tipType;
    private final short code;
    private final String detail;

    MessageTipRunner(CBlock aBlock, String message) {
	block = aBlock;
	tipType = 2;
	this.message = message;
	code = 0;
	detail = null;
    }

    @Override
    public final void run() {
	block.OperationTip(null, tipType, message, code, detail);
    }
}
