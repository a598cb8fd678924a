/*
 * Copies the branch list, branch mode, request URL and selected city from another
 * SwCBlockSalesNetwork, received as a CBlock, into this one, and then sets up the city spinner
 * from the copied values.
 */
package com.alnozo.ui;

import cn.galvizo.ui.CBlock;

final class SalesNetworkCopyRunnable implements Runnable {
    private final CBlock block;
    final SwCBlockSalesNetwork network;

    SalesNetworkCopyRunnable(SwCBlockSalesNetwork swCBlockSalesNetwork, CBlock block) {
        this.network = swCBlockSalesNetwork;
        this.block = block;
    }

    public final void run() {
        // The block must really be a SwCBlockSalesNetwork; any other CBlock makes these casts
        // throw ClassCastException.
        this.network.branchList = ((SwCBlockSalesNetwork)this.block).branchList;
        this.network.branchMode = ((SwCBlockSalesNetwork)this.block).branchMode;
        this.network.requestUrl = ((SwCBlockSalesNetwork)this.block).requestUrl;
        // static state is shared between instances, so these assignments copy nothing
        SwCBlockSalesNetwork.keyValueList = SwCBlockSalesNetwork.keyValueList;
        SwCBlockSalesNetwork.cityNames = SwCBlockSalesNetwork.cityNames;
        this.network.selectedCity = ((SwCBlockSalesNetwork)this.block).selectedCity;
        // Spinner setup runs last so it sees the copied list and city.
        this.network.setupCitySpinner();
    }
}
