/*
 * Long-click handler that returns true for every long press, so the view treats it as consumed.
 */
package cn.galvizo.ui;

import android.view.View;

final class InfoTextZxgLongClickListener implements View.OnLongClickListener {
    InfoTextZxgLongClickListener(CBlockInfoTextZXG owner) {
        this.owner = owner;
    }

    public final boolean onLongClick(View v) {
        return true;
    }

    final CBlockInfoTextZXG owner;
}
