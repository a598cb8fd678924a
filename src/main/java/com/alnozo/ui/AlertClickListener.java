/*
 * Routes each click on its view to the static SWAlert.submitAlert, passing the alert this listener
 * was created with.
 */
package com.alnozo.ui;

import android.view.View;

final class AlertClickListener implements View.OnClickListener {
    final SWAlert alert;

    AlertClickListener(SWAlert swAlert) {
        this.alert = swAlert;
    }

    @Override
    public final void onClick(View view) {
        SWAlert.submitAlert(this.alert);
    }
}
