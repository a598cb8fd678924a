/*
 * Button handler whose click only dismisses the dialog, whichever button it is attached to.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final CBlock block;

    CancelDialogListener(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
