/*
 * Button listener for a notice dialog. It dismisses the dialog and clears mSearchNoticeshowing,
 * and goes back and refreshes when built with relogin. Finally it posts any pendingSaveAction and
 * nulls the field so that the task runs once.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.StockFrameManager;

final class SearchNoticeListener implements android.content.DialogInterface.OnClickListener {

    SearchNoticeListener(CBlockAddZXG addBlock, boolean relogin) {
        this.addBlock = addBlock;
        this.relogin = relogin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // mSearchNoticeshowing is cleared only when a dialog is passed in.
        if (dialog != null) {
            dialog.dismiss();
            addBlock.mSearchNoticeshowing = false;
        }
        if (relogin)
            StockFrameManager.goBackAndRefresh();
        if (addBlock.pendingSaveAction != null)
            addBlock.m_handler.post(addBlock.pendingSaveAction);
        addBlock.pendingSaveAction = null;
    }

    final CBlockAddZXG addBlock;
    private final boolean relogin;
}
