/*
 * Long-click handler that returns true for every long press, so the view treats the press as
 * consumed.
 */
package cn.galvizo.ui;

import android.view.View;

final class InfoTextLongClickListener implements View.OnLongClickListener {
    InfoTextLongClickListener(CBlockInfoText owner) {
        this.owner = owner;
    }

    public final boolean onLongClick(View v) {
        return true;
    }

    final CBlockInfoText owner;
}
