/*
 * Runnable posted after a zoom-out click that rebuilds the CBlockInfoText's content view through
 * SetContentView.
 */
package cn.galvizo.ui;

final class TextZoomOutRedrawTask implements Runnable {
    TextZoomOutRedrawTask(TextZoomOutClickListener owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.owner.SetContentView();
    }

    final TextZoomOutClickListener owner;
}
