package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that does nothing itself, so the button only closes the dialog.
 */
final class BlockDialogClickListener implements android.content.DialogInterface.OnClickListener {

    BlockDialogClickListener(CBlock cblock) {
        block = cblock;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }

    final CBlock block;
}
