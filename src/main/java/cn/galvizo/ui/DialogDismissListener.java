/*
 * When the dialog closes, this calls ShowAboutAfterLogin only if Globals.byteFlag is 1 and
 * Globals.pendingAction is 0; in every other case the dismissal has no effect.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.Globals;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final CBlockList blockList;

    DialogDismissListener(CBlockList list) {
        this.blockList = list;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (Globals.byteFlag == 1 && Globals.pendingAction == 0) {
            this.blockList.ShowAboutAfterLogin();
        }
    }
}
