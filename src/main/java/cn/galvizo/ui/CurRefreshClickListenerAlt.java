/*
 * Toggles the trend chart's test price area on each click, exactly as CurRefreshClickListener
 * does.
 */
package cn.galvizo.ui;

import android.view.View;

final class CurRefreshClickListenerAlt implements View.OnClickListener {
    final CBlockPicCur picCur;

    CurRefreshClickListenerAlt(CBlockPicCur picCur) {
        this.picCur = picCur;
    }

    @Override
    public final void onClick(View view) {
        this.picCur.toggleTestPriceArea();
    }
}
