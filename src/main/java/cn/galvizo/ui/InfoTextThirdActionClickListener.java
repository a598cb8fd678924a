/*
 * Third click handler with the same effect, moving the owning CBlockInfoText forward via
 * onNextItemVisible.
 */
package cn.galvizo.ui;

import android.view.View;

final class InfoTextThirdActionClickListener implements View.OnClickListener {
	public final void onClick(View v) {
        owner.onNextItemVisible();
    }

    InfoTextThirdActionClickListener(CBlockInfoText owner) {
        this.owner = owner;
    }

    final CBlockInfoText owner;
}
