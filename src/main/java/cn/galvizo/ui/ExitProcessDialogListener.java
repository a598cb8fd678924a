/*
 * Button handler that dismisses the dialog and then kills the app's own process by its pid, ending
 * everything running in it.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ExitProcessDialogListener implements DialogInterface.OnClickListener {
    final CBlock block;

    ExitProcessDialogListener(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
