/*
 * Stores a LoginRetryTask in pendingSaveAction before calling checkAndSave, so a later dialog
 * dismissal can post it. If checkAndSave returns false, it goes back and refreshes at once.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockFrameManager;

final class ZxgLoginClickListener implements android.view.View.OnClickListener {

    ZxgLoginClickListener(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void onClick(View view) {
        addBlock.pendingSaveAction = new LoginRetryTask(this);
        if (!addBlock.checkAndSave())
            StockFrameManager.goBackAndRefresh();
    }

    final CBlockAddZXG addBlock;
}
