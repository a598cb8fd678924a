/*
 * Cancels the network block's m_progress when it is set, then calls setupCitySpinner to set up the
 * block's city spinner.
 */
package com.alnozo.ui;

final class SalesNetworkRefreshRunnable implements Runnable {
    final SwCBlockSalesNetwork network;

    SalesNetworkRefreshRunnable(SwCBlockSalesNetwork swCBlockSalesNetwork) {
        this.network = swCBlockSalesNetwork;
    }

    public final void run() {
        if (this.network.m_progress != null) {
            this.network.m_progress.cancel();
        }
        this.network.setupCitySpinner();
    }
}
