/*
 * Scrolls the container of group2Bar backwards by the gap between startView's right edge and
 * endView's left edge, snapped to whole itemWidth steps.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

final class HisScrollBackClickListener implements View.OnClickListener {
    final CBlockPicHis picHis;

    private final TextView endView;

    private final TextView startView;

    private final int itemWidth;

    HisScrollBackClickListener(CBlockPicHis picHis, TextView endView, TextView startView, int itemWidth) {
        this.picHis = picHis;
        this.endView = endView;
        this.startView = startView;
        this.itemWidth = itemWidth;
    }

    @Override
    public final void onClick(View view) {
        // With itemWidth 100, scrollX 30 and a gap of 250, the sum 280 is not a multiple, so the
        // step becomes 200 - 0 = 200 and the bar scrolls by -200; a sum of exactly 300 keeps the
        // gap.
        int i = this.endView.getLeft() - this.startView.getRight();
        // snap the distance to whole item widths
        ((HorizontalScrollView) this.picHis.group2Bar.getParent()).scrollBy(-(((this.picHis.getScrollX() + i) % this.itemWidth != 0) ? ((i + this.picHis.getScrollX()) / this.itemWidth * this.itemWidth - this.picHis.getScrollX() / this.itemWidth * this.itemWidth) : i), 0);
    }
}
