/*
 * Caches a server row's title, speed and selection text views, along with the owning
 * SwSiteSelection, for view reuse.
 */
package com.alnozo.ui;

import android.widget.TextView;

final class SiteSelectionItemHolder {
    TextView titleView;
    TextView selectedView;
    TextView speedView;
    final SwSiteSelection selection;

    SiteSelectionItemHolder(SwSiteSelection swSiteSelection) {
        this.selection = swSiteSelection;
    }
}
