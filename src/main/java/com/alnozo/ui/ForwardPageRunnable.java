/*
 * Advances the SWForwardPage to its next item, then schedules the page's rotateTask on the page's
 * handler after refreshDelay milliseconds.
 */
package com.alnozo.ui;

final class ForwardPageRunnable implements Runnable {
    final SWForwardPage page;

    ForwardPageRunnable(SWForwardPage sWForwardPage) {
        this.page = sWForwardPage;
    }

    @Override
    public final void run() {
        this.page.scrollToNext();
        this.page.handler.postDelayed(this.page.rotateTask, this.page.refreshDelay);
    }
}
