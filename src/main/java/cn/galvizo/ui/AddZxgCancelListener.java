package cn.galvizo.ui;

import android.content.DialogInterface;

/**
 * Cancel button does nothing beyond the dialog closing.
 */
final class AddZxgCancelListener implements android.content.DialogInterface.OnClickListener {

    AddZxgCancelListener(CBlockAddZXG cblockaddzxg) {
        addBlock = cblockaddzxg;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }

    final CBlockAddZXG addBlock;
}
