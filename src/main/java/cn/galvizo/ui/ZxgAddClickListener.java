package cn.galvizo.ui;

import android.view.View;

/**
 * Download button: the watch list kept with the trade account is added to the one on the phone.
 */
final class ZxgAddClickListener implements android.view.View.OnClickListener {

    ZxgAddClickListener(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void onClick(View view) {
        addBlock.fetchRemoteZxg();
    }

    final CBlockAddZXG addBlock;
}
