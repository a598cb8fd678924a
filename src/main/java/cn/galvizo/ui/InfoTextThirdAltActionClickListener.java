/*
 * Third click handler with the same effect, moving the owning CBlockInfoText back via
 * onPreviousItemVisible.
 */
package cn.galvizo.ui;

import android.view.View;

final class InfoTextThirdAltActionClickListener implements android.view.View.OnClickListener {
	public final void onClick(View v) {
        owner.onPreviousItemVisible();
    }

    InfoTextThirdAltActionClickListener(CBlockInfoText owner) {
        this.owner = owner;
    }

    final CBlockInfoText owner;
}
