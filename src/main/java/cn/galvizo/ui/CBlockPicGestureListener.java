/*
 * Turns gestures on a CBlockPic into chart actions. A single tap on a chart other than
 * CBlockPicHis or CBlockPicCur that hits nothing and clears no selection posts a
 * LongPressRunnable. A double tap arriving within those 500 ms sets skipTap, so the runnable calls
 * OnMouseUp instead of triggerEnterKey.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;

final class CBlockPicGestureListener extends GestureListener {
    final CBlockPic pic;

    CBlockPicGestureListener(CBlockPic pic) {
        super(pic);
        this.pic = pic;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        // Read and cleared by a pending LongPressRunnable; nothing here clears it.
        this.skipTap = true;
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        if (this.pic instanceof CBlockPicHis) {
            this.pic.OnMouseUp(event.getX(), event.getY());
        } else {
            this.pic.OnMouseUp(event.getX(), event.getY());
        }
    }

    @Override
    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        // Drags only move an existing selection; with none, false is returned so the scroll is not
        // handled here.
        return (this.pic.selectedIndex >= 0) ? this.pic.selectAt(moveEvent.getX(), moveEvent.getY(), true) : false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        if (!(this.pic instanceof CBlockPicHis) && !(this.pic instanceof CBlockPicCur)) {
            if (this.pic.OnMouseDown(event.getX(), event.getY())) {
                this.pic.invalidate();
            } else if (this.pic.selectedIndex >= 0 && !this.pic.isSelectMode()) {
                this.pic.selectedIndex = -1;
                this.pic.hasSelection = false;
                this.pic.invalidate();
            } else if (this.pic.m_handler != null) {
                // deferred so that a following double tap can still be told apart
                this.pic.m_handler.postDelayed(new LongPressRunnable(this, event), 500L);
            }
        } else if (this.pic.selectedIndex >= 0 && !this.pic.isSelectMode()) {
            this.pic.selectedIndex = -1;
            this.pic.hasSelection = false;
            this.pic.invalidate();
        }
        // Every single tap is reported as handled.
        return true;
    }
}
