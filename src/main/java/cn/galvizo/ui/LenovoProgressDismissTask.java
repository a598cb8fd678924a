/*
 * Runnable that ends a CBlockLenovo load by dismissing any progress dialog, resetting the title
 * and rebuilding the content view.
 */
package cn.galvizo.ui;

final class LenovoProgressDismissTask implements Runnable {
    LenovoProgressDismissTask(CBlockLenovo owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.m_progress != null)
            owner.m_progress.dismiss();
        owner.ReSetTitle();
        owner.SetContentView();
    }

    final CBlockLenovo owner;
}
