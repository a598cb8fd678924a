/*
 * Leaves the history chart's select mode before resetting zoom and refreshing, so the refresh
 * already sees select mode off.
 */
package cn.galvizo.ui;

import android.view.View;

final class HisDismissClickListener implements View.OnClickListener {
    final CBlockPicHis picHis;

    HisDismissClickListener(CBlockPicHis picHis) {
        this.picHis = picHis;
    }

    @Override
    public final void onClick(View view) {
        this.picHis.selectMode = false;
        this.picHis.resetZoomAndRefresh();
    }
}
