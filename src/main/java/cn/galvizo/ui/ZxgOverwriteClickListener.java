package cn.galvizo.ui;

import android.view.View;

/**
 * Upload button: the watch list on the phone replaces the one kept with the trade account.
 */
final class ZxgOverwriteClickListener implements android.view.View.OnClickListener {

    ZxgOverwriteClickListener(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void onClick(View view) {
        addBlock.submitZxgCodes();
    }

    final CBlockAddZXG addBlock;
}
