package cn.galvizo.ui;

import android.widget.AbsListView;

/**
 * Records the list position when scrolling changes state, so the list can be restored later.
 */
final class ScrollPositionListener implements android.widget.AbsListView.OnScrollListener {

    ScrollPositionListener(CBlockAddZXG cblockaddzxg) {
        addBlock = cblockaddzxg;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        addBlock.selectedPosition = abslistview.getFirstVisiblePosition();
    }

    final CBlockAddZXG addBlock;
}
