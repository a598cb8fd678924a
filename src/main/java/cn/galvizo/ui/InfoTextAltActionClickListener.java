/*
 * Click handler that steps the owning CBlockInfoText back to its previous item through
 * onPreviousItemVisible.
 */
package cn.galvizo.ui;

import android.view.View;

final class InfoTextAltActionClickListener implements View.OnClickListener {
	public final void onClick(View v) {
        owner.onPreviousItemVisible();
    }

    InfoTextAltActionClickListener(CBlockInfoText owner) {
        this.owner = owner;
    }

    final CBlockInfoText owner;
}
