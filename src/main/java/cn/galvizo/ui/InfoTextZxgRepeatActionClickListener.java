/*
 * Click handler that moves the owning CBlockInfoTextZXG back to its previous item through
 * onPreviousItemVisible.
 */
package cn.galvizo.ui;

import android.view.View;

final class InfoTextZxgRepeatActionClickListener implements View.OnClickListener {
	public final void onClick(View v) {
        owner.onPreviousItemVisible();
    }
	
    InfoTextZxgRepeatActionClickListener(CBlockInfoTextZXG owner) {
        this.owner = owner;
    }

    final CBlockInfoTextZXG owner;
}
