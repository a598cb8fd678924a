/*
 * Cancels the network block's m_progress when it is set, then calls SetContentView to rebuild the
 * block's content.
 */
package com.alnozo.ui;

final class SalesNetworkContentRunnable implements Runnable {
    final SwCBlockSalesNetwork network;

    SalesNetworkContentRunnable(SwCBlockSalesNetwork swCBlockSalesNetwork) {
        this.network = swCBlockSalesNetwork;
    }

    public final void run() {
        if (this.network.m_progress != null) {
            this.network.m_progress.cancel();
        }
        this.network.SetContentView();
    }
}
