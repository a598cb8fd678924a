/*
 * Records the list's first visible position in selectedPosition whenever the scroll state changes,
 * such as when scrolling starts or stops; onScroll calls are ignored.
 */
package cn.galvizo.ui;

import android.widget.AbsListView;

final class ScrollPositionListener implements android.widget.AbsListView.OnScrollListener {

    ScrollPositionListener(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        addBlock.selectedPosition = view.getFirstVisiblePosition();
    }

    final CBlockAddZXG addBlock;
}
