/*
 * Cancels the progress, then, when Globals.lastPath holds non-empty text, passes it to
 * parseSiteListWithFallback and redraws through refreshSiteList; a null or empty value leaves the
 * list as it was.
 */
package com.alnozo.ui;

import cn.galvizo.Globals;

final class SiteSelectionConnectRunnable implements Runnable {
    final SwSiteSelection selection;

    SiteSelectionConnectRunnable(SwSiteSelection swSiteSelection) {
        this.selection = swSiteSelection;
    }

    public final void run() {
        if (this.selection.m_progress != null) {
            this.selection.m_progress.cancel();
        }
        String responseData = Globals.lastPath;
        if (responseData != null && responseData.length() > 0) {
            this.selection.parseSiteListWithFallback(responseData);
            this.selection.refreshSiteList();
        }
    }
}
