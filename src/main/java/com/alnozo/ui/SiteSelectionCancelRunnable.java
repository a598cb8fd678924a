/*
 * Only cancels the site selection's m_progress, skipping the call when it is null, and changes
 * nothing else.
 */
package com.alnozo.ui;

final class SiteSelectionCancelRunnable implements Runnable {
    final SwSiteSelection selection;

    SiteSelectionCancelRunnable(SwSiteSelection swSiteSelection) {
        this.selection = swSiteSelection;
    }

    @Override
    public final void run() {
        if (this.selection.m_progress != null) {
            this.selection.m_progress.cancel();
        }
    }
}
