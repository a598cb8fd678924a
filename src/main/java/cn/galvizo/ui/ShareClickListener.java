/*
 * Opens the share page directly unless the block is a CBlockAddZXG whose checkSaveZXGOperation
 * returns true. That check receives a ShareClickRunner, which clicks the share button again when
 * run.
 */
package cn.galvizo.ui;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final CBlock block;

    ShareClickListener(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void onClick(View view) {
        if (!(block instanceof CBlockAddZXG) || !block.checkSaveZXGOperation(new ShareClickRunner(this))) {
            block.toSharePage();
        }
    }
}
