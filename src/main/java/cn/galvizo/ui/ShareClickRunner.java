/*
 * Runnable that performs a click on the block's shareButton, reached through its
 * ShareClickListener, and does nothing when the button is null.
 */
package cn.galvizo.ui;

final class ShareClickRunner implements Runnable {
    final ShareClickListener listener;

    ShareClickRunner(ShareClickListener shareclicklistener) {
        listener = shareclicklistener;
    }

    @Override
    public final void run() {
        if (listener.block.shareButton != null) {
            listener.block.shareButton.performClick();
        }
    }
}
