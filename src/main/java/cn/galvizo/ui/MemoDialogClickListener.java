/*
 * On any dialog button, builds a memo block directly instead of through SwitchBlock, copies the
 * list's layout parameters, sets type 207 and requests its data, without calling AddBlock.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class MemoDialogClickListener implements DialogInterface.OnClickListener {
    final CBlockList blockList;

    MemoDialogClickListener(CBlockList list) {
        this.blockList = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CBlockMemo newBlk = new CBlockMemo(this.blockList.getContext());
        newBlk.setLayoutParams(this.blockList.getLayoutParams());
        newBlk.setMemoParams(this.blockList, 207, 0, "");
        newBlk.RequestData();
    }
}
