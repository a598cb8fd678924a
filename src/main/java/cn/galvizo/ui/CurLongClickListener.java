/*
 * Forwards a long click to the trend chart as onKeyDown with key code 0 and no event, and always
 * reports the click handled.
 */
package cn.galvizo.ui;

import android.view.View;

public final class CurLongClickListener implements View.OnLongClickListener {
    final CBlockPicCur picCur;

    protected CurLongClickListener(CBlockPicCur picCur) {
        this.picCur = picCur;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.picCur.onKeyDown(0, null);
        return true;
    }
}
