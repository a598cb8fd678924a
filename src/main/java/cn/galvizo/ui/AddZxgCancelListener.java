/*
 * Dialog button listener whose onClick does nothing, so pressing this button runs no code of its
 * own.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class AddZxgCancelListener implements android.content.DialogInterface.OnClickListener {

    AddZxgCancelListener(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    final CBlockAddZXG addBlock;
}
