/*
 * Button handler that calls StockFrameManager.logout() first and only then dismisses the dialog,
 * so logout runs while the dialog is still shown.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.StockFrameManager;

final class LogoutDialogListener implements DialogInterface.OnClickListener {
    final CBlock block;

    LogoutDialogListener(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        StockFrameManager.logout();
        dialog.dismiss();
    }
}
