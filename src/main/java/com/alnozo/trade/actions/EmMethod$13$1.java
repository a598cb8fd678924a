/*
 * Runnable that loads a data record into a page control when run; EmMethod$13 posts it 500 ms
 * after opening a linked function, passing the page it found for that function.
 */
package com.alnozo.trade.actions;

import com.alnozo.trade.request.DataRecord;
import com.alnozo.trade.ctrls.ui.EmClassCtrl;

class EmMethod$13$1 implements Runnable {
    final EmMethod$13 outer;
    private final EmClassCtrl page;
    private final DataRecord data;

    EmMethod$13$1(EmMethod$13 emMethod$13, EmClassCtrl emClassCtrl, DataRecord dataRecord) {
        this.outer = emMethod$13;
        this.page = emClassCtrl;
        this.data = dataRecord;
    }

    @Override
    public void run() {
        // The page is null when findCtrl found no control for the id, and then nothing is loaded.
        if (this.page != null) {
            this.page.loadData(this.data);
        }
    }
}
