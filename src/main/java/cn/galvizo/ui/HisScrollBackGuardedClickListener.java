/*
 * Same backward snapped scroll as HisScrollBackClickListener but on group3Bar's container, and
 * skipped entirely while the activity's view mode is 2.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

final class HisScrollBackGuardedClickListener implements View.OnClickListener {
    final CBlockPicHis picHis;

    private final TextView endView;

    private final TextView startView;

    private final int itemWidth;

    HisScrollBackGuardedClickListener(CBlockPicHis picHis, TextView endView, TextView startView, int itemWidth) {
        this.picHis = picHis;
        this.endView = endView;
        this.startView = startView;
        this.itemWidth = itemWidth;
    }

    @Override
    public final void onClick(View view) {
        if (this.picHis.getActivity().getViewMode() != 2) {
            // With itemWidth 50, scrollX 20 and a gap of 70, the sum 90 leaves 40, so the step is
            // 50 - 0 = 50 and the bar scrolls by -50; with scrollX 30 the sum is 100 and it
            // scrolls by -70.
            int i = this.endView.getLeft() - this.startView.getRight();
            // snap the distance to whole item widths
            ((HorizontalScrollView) this.picHis.group3Bar.getParent()).scrollBy(-(((this.picHis.getScrollX() + i) % this.itemWidth != 0) ? ((i + this.picHis.getScrollX()) / this.itemWidth * this.itemWidth - this.picHis.getScrollX() / this.itemWidth * this.itemWidth) : i), 0);
        }
    }
}
