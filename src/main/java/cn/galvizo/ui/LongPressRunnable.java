/*
 * Runs 500 ms after a single tap posted by CBlockPicGestureListener: if a double tap set skipTap
 * meanwhile, it calls OnMouseUp at the tap point and clears the flag; otherwise it calls
 * triggerEnterKey there.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;

final class LongPressRunnable implements Runnable {
    final CBlockPicGestureListener listener;
    private final MotionEvent event;

    LongPressRunnable(CBlockPicGestureListener listener, MotionEvent event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void run() {
        if (this.listener.skipTap) {
            if (this.listener.pic instanceof CBlockPicHis) {
                this.listener.pic.OnMouseUp(this.event.getX(), this.event.getY());
            } else {
                this.listener.pic.OnMouseUp(this.event.getX(), this.event.getY());
            }
            this.listener.skipTap = false;
            return;
        }
        this.listener.pic.triggerEnterKey(this.event.getX(), this.event.getY());
    }
}
