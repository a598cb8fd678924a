package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.StockFrameManager;

/**
 * Handles the notice button. It can go back, then runs any pending action once.
 */
final class SearchNoticeListener implements android.content.DialogInterface.OnClickListener {

    SearchNoticeListener(CBlockAddZXG cblockaddzxg, boolean flag) {
        addBlock = cblockaddzxg;
        relogin = flag;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // mSearchNoticeshowing is reset only when a dialog was passed in.
        if (dialoginterface != null) {
            dialoginterface.dismiss();
            addBlock.mSearchNoticeshowing = false;
        }
        if (relogin)
            StockFrameManager.goBackAndRefresh();
        // The pending action still runs after goBackAndRefresh.
        if (addBlock.pendingSaveAction != null)
            addBlock.m_handler.post(addBlock.pendingSaveAction);
        addBlock.pendingSaveAction = null;
    }

    final CBlockAddZXG addBlock;
    private final boolean relogin;
}
