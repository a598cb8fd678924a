/*
 * Resets zoom and refreshes the history chart, sets period 0, which the popup labels with a date
 * header, then marks the tapped view as selected in periodSubTitle.
 */
package cn.galvizo.ui;

import android.view.View;

final class PeriodSelectClickListener0 implements View.OnClickListener {
    final CBlockPicHis picHis;

    PeriodSelectClickListener0(CBlockPicHis picHis) {
        this.picHis = picHis;
    }

    @Override
    public final void onClick(View view) {
        this.picHis.resetZoomAndRefresh();
        this.picHis.setPeriod((byte) 0);
        this.picHis.periodSubTitle.selectTab(view);
    }
}
