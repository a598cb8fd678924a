/*
 * Dialog click listener whose onClick takes no action; it holds the CBlock it was created for.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class BlockDialogClickListener implements android.content.DialogInterface.OnClickListener {

    BlockDialogClickListener(CBlock block) {
        this.block = block;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    final CBlock block;
}
