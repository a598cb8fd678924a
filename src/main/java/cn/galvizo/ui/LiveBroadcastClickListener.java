/*
 * Click handler that sends the block an info event with an empty first argument, the single title
 * "股市直播" and the code 300.
 */
package cn.galvizo.ui;

import android.view.View;

final class LiveBroadcastClickListener implements View.OnClickListener{
    final CBlock block;

    LiveBroadcastClickListener(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void onClick(View view) {
        block.OnInfoEvent("", new String[] { "股市直播" }, new short[] { 300 }, 0);
    }
}
