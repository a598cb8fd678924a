/*
 * Runnable that cancels any progress dialog on the owning CBlockInfoWebView and then rebuilds its
 * content view.
 */
package cn.galvizo.ui;

final class WebViewProgressDismissTask implements Runnable {
    WebViewProgressDismissTask(CBlockInfoWebView owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.m_progress != null)
            owner.m_progress.cancel();
        owner.SetContentView();
    }

    final CBlockInfoWebView owner;
}
