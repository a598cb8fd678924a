/*
 * Scrolls group2Bar's container forward by the gap between startView's right edge and endView's
 * left edge, snapped to whole itemWidth steps.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

final class HisScrollForwardClickListener implements View.OnClickListener {
    final CBlockPicHis picHis;

    private final TextView endView;

    private final TextView startView;

    private final int itemWidth;

    HisScrollForwardClickListener(CBlockPicHis picHis, TextView endView, TextView startView, int itemWidth) {
        this.picHis = picHis;
        this.endView = endView;
        this.startView = startView;
        this.itemWidth = itemWidth;
    }

    @Override
    public final void onClick(View view) {
        // With itemWidth 80, scrollX 100 and a gap of 150, the sum 250 leaves 10, so the step is
        // 240 - 80 = 160; a sum that is a multiple keeps the gap.
        int i = this.endView.getLeft() - this.startView.getRight();
        // snap the distance to whole item widths
        if ((this.picHis.getScrollX() + i) % this.itemWidth != 0) {
            i = (i + this.picHis.getScrollX()) / this.itemWidth * this.itemWidth - this.picHis.getScrollX() / this.itemWidth * this.itemWidth;
        }
        ((HorizontalScrollView) this.picHis.group2Bar.getParent()).scrollBy(i, 0);
    }
}
