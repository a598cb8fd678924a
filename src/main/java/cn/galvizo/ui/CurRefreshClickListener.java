/*
 * Toggles the trend chart's test price area on each click; CurRefreshClickListenerAlt does the
 * same.
 */
package cn.galvizo.ui;

import android.view.View;

final class CurRefreshClickListener implements View.OnClickListener {
    final CBlockPicCur picCur;

    CurRefreshClickListener(CBlockPicCur picCur) {
        this.picCur = picCur;
    }

    @Override
    public final void onClick(View view) {
        this.picCur.toggleTestPriceArea();
    }
}
