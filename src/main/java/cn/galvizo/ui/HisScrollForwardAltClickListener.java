/*
 * Scrolls group3Bar's container forward by the gap between startView's right edge and endView's
 * left edge, snapped to whole itemWidth steps.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

final class HisScrollForwardAltClickListener implements View.OnClickListener {
    final CBlockPicHis picHis;

    private final TextView endView;

    private final TextView startView;

    private final int itemWidth;

    HisScrollForwardAltClickListener(CBlockPicHis picHis, TextView endView, TextView startView, int itemWidth) {
        this.picHis = picHis;
        this.endView = endView;
        this.startView = startView;
        this.itemWidth = itemWidth;
    }

    @Override
    public final void onClick(View view) {
        // With itemWidth 60, scrollX 0 and a gap of 130, the sum leaves 10, so the step is 120 - 0
        // = 120; a gap of 120 is a multiple and scrolls by 120 unchanged.
        int i = this.endView.getLeft() - this.startView.getRight();
        // snap the distance to whole item widths
        if ((this.picHis.getScrollX() + i) % this.itemWidth != 0)
            i = (i + this.picHis.getScrollX()) / this.itemWidth * this.itemWidth - this.picHis.getScrollX() / this.itemWidth * this.itemWidth;
        ((HorizontalScrollView) this.picHis.group3Bar.getParent()).scrollBy(i, 0);
    }
}
