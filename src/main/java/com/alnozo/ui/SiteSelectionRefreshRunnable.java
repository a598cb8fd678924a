/*
 * When the site list has entries, cancels the progress if set and rebuilds the content view; with
 * an empty list, the progress and the view are left untouched.
 */
package com.alnozo.ui;

final class SiteSelectionRefreshRunnable implements Runnable {
    final SwSiteSelection selection;

    SiteSelectionRefreshRunnable(SwSiteSelection swSiteSelection) {
        this.selection = swSiteSelection;
    }

    public final void run() {
        if (this.selection.siteList.size() > 0) {
            if (this.selection.m_progress != null) {
                this.selection.m_progress.cancel();
            }
            this.selection.SetContentView();
        }
    }
}
