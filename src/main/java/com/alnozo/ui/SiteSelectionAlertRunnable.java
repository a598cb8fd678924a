/*
 * Cancels the site selection's m_progress when it is set, then shows an alert with a
 * connection-failed message and a close label.
 */
package com.alnozo.ui;

final class SiteSelectionAlertRunnable implements Runnable {
    final SwSiteSelection selection;

    SiteSelectionAlertRunnable(SwSiteSelection swSiteSelection) {
        this.selection = swSiteSelection;
    }

    public final void run() {
        if (this.selection.m_progress != null) {
            this.selection.m_progress.cancel();
        }
        this.selection.ShowAlert("连接失败!", "关闭");
    }
}
