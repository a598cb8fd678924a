/*
 * Counts each run in dsIndex and re-enables the site button once the count reaches the number of
 * server addresses. When the site list has entries it also cancels the progress and rebuilds the
 * content. After the run that reaches the address count, it resets the count to zero for the next
 * round.
 */
package com.alnozo.ui;

import cn.galvizo.Globals;

final class SiteSelectionProgressRunnable implements Runnable {
    final SwSiteSelection selection;

    SiteSelectionProgressRunnable(SwSiteSelection swSiteSelection) {
        this.selection = swSiteSelection;
    }

    public final void run() {
        SwSiteSelection swSiteSelection = this.selection;
        swSiteSelection.dsIndex = swSiteSelection.dsIndex + 1;
        // debug text, built but never logged
        String debugText = "dev>>>>dsInd:" + this.selection.dsIndex + "::界面对像: " + this.selection;
        // With three addresses, the third run enables the button and, if sites are listed, sets
        // dsIndex back to 0.
        if (this.selection.dsIndex == Globals.serverAddresses.size() && this.selection.siteButton != null) {
            this.selection.siteButton.setEnabled(true);
        }
        if (this.selection.siteList.size() > 0) {
            if (this.selection.m_progress != null) {
                this.selection.m_progress.cancel();
            }
            this.selection.SetContentView();
            if (this.selection.dsIndex == Globals.serverAddresses.size()) {
                this.selection.dsIndex = 0;
            }
        }
    }
}
