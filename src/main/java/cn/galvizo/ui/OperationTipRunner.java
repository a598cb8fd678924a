/*
 * Runnable that carries a tip type, message, code and detail from construction to the block's
 * OperationTip. When run, it first dismisses any progress dialog, so that indicator closes before
 * the tip appears, then passes a null first argument along with the stored values.
 */
package cn.galvizo.ui;

final class OperationTipRunner implements Runnable {
    final CBlock block;
    private final String message;
    private final int tipType;
    private final short code;
    private final String detail;

    OperationTipRunner(CBlock aBlock, int tipType, String message, short aCode, String aDetail) {
        block = aBlock;
        this.tipType = tipType;
        this.message = message;
        code = aCode;
        detail = aDetail;
    }

    @Override
    public final void run() {
        if (block.m_progress != null) {
            block.m_progress.dismiss();
        }
        block.OperationTip(null, tipType, message, code, detail);
    }
}
