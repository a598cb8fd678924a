/*
 * Resets zoom and refreshes the history chart, sets period 103, which the popup labels with a time
 * header, then marks the tapped view as selected in periodSubTitle.
 */
package cn.galvizo.ui;

import android.view.View;

final class PeriodSelectClickListener103 implements View.OnClickListener {
    final CBlockPicHis picHis;

    PeriodSelectClickListener103(CBlockPicHis picHis) {
        this.picHis = picHis;
    }

    @Override
    public final void onClick(View view) {
        this.picHis.resetZoomAndRefresh();
        this.picHis.setPeriod((byte) 103);
        this.picHis.periodSubTitle.selectTab(view);
    }
}
