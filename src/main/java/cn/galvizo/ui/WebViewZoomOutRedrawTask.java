/*
 * Runnable posted after a zoom-out click that rebuilds the CBlockInfoWebView's content view
 * through SetContentView.
 */
package cn.galvizo.ui;

final class WebViewZoomOutRedrawTask implements Runnable {
    WebViewZoomOutRedrawTask(WebViewZoomOutClickListener owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.owner.SetContentView();
    }

    final WebViewZoomOutClickListener owner;
}
