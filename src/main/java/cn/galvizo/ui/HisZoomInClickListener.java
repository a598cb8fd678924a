/*
 * Widens the history chart's bars one step per click (2, 4, 6, 10), only while nothing is
 * selected. On a change it rebuilds the range, reapplies zoom, shows each button's _un image at
 * its end of the range, may request fresh data, and redraws.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

import com.alnozo.stock.R;

final class HisZoomInClickListener implements View.OnClickListener {
    final CBlockPicHis picHis;

    private final ImageView zoomOutView;

    private final ImageView zoomInView;

    HisZoomInClickListener(CBlockPicHis picHis, ImageView zoomOutView, ImageView zoomInView) {
        this.picHis = picHis;
        this.zoomOutView = zoomOutView;
        this.zoomInView = zoomInView;
    }

    @Override
    public final void onClick(View view) {
        if (this.picHis.selectedIndex < 0) {
            int i;
            i = this.picHis.barWidth;
            // A width outside 2, 4 or 6 is left as is, and the equality check below then skips all
            // other work, so 10 is the upper stop.
            if (this.picHis.barWidth == 2) {
                this.picHis.barWidth = 4;
            } else if (this.picHis.barWidth == 4) {
                this.picHis.barWidth = 6;
            } else if (this.picHis.barWidth == 6) {
                this.picHis.barWidth = 10;
            }
            if (this.picHis.barWidth != i) {
                this.picHis.recalcRange();
                if (this.picHis.pichisArea != null)
                    this.picHis.applyZoom(this.picHis.leftBound);
                if (this.picHis.barWidth >= 10) {
                    this.zoomOutView.setImageResource(R.drawable.zoomouts_un);
                } else {
                    this.zoomOutView.setImageResource(R.drawable.zoomouts);
                }
                if (this.picHis.barWidth <= 2) {
                    this.zoomInView.setImageResource(R.drawable.zoomins_un);
                } else {
                    this.zoomInView.setImageResource(R.drawable.zoomins);
                }
                // A reload runs only when the new width is below lastBarWidth, which then drops to
                // it; e.g. lastBarWidth 10 with a step from 4 to 6 reloads and sets lastBarWidth
                // to 6, while lastBarWidth 4 does not reload.
                if (this.picHis.lastBarWidth > this.picHis.barWidth) {
                    this.picHis.lastBarWidth = this.picHis.barWidth;
                    this.picHis.flipState = 0;
                    this.picHis.m_bSocketed = false;
                    this.picHis.RequestData();
                }
                this.picHis.invalidate();
            }
        }
    }
}
