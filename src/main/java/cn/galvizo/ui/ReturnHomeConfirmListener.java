/*
 * Button handler that dismisses the dialog first and then has the block's activity return home;
 * getActivity must not be null at that point.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ReturnHomeConfirmListener implements DialogInterface.OnClickListener {
    final CBlock block;

    ReturnHomeConfirmListener(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        block.getActivity().returnHome();
    }
}
