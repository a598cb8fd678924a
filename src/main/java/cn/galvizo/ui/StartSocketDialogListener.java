/*
 * Button handler that calls the block's StartSocket before dismissing the dialog, so the start
 * runs while the dialog is still open.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class StartSocketDialogListener implements DialogInterface.OnClickListener {
    final CBlock block;

    StartSocketDialogListener(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        block.StartSocket();
        dialog.dismiss();
    }
}
