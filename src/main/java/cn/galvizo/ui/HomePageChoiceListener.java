/*
 * Stores the home-page choice from the dialog: index 0 sets Globals.modeTwo to 0, index 1 sets it
 * to 1, and any other index leaves it unchanged.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.Globals;

final class HomePageChoiceListener implements DialogInterface.OnClickListener {
    final SettingsItemClickListener parent;

    HomePageChoiceListener(SettingsItemClickListener settingsItemClickListener) {
        this.parent = settingsItemClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Globals.modeTwo = 0;
        } else if (which == 1) {
            Globals.modeTwo = 1;
        }
    }
}
