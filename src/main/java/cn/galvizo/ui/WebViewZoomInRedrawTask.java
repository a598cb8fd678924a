/*
 * Runnable posted after a zoom-in click that rebuilds the CBlockInfoWebView's content view through
 * SetContentView.
 */
package cn.galvizo.ui;

final class WebViewZoomInRedrawTask implements Runnable {
    WebViewZoomInRedrawTask(WebViewZoomInClickListener owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.owner.SetContentView();
    }

    final WebViewZoomInClickListener owner;
}
