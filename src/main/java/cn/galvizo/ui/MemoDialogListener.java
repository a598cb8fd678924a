/*
 * On any button, builds a new CBlockMemo with the block's context and layout parameters, gives it
 * the block, 207, 0 and an empty string through setMemoParams, and asks it to request its data.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class MemoDialogListener implements DialogInterface.OnClickListener {
    final CBlock block;

    MemoDialogListener(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        CBlockMemo memo = new CBlockMemo(block.getContext());
        memo.setLayoutParams(block.getLayoutParams());
        memo.setMemoParams(block, 207, 0, "");
        memo.RequestData();
    }
}
