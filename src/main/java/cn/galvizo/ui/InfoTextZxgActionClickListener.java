/*
 * Click handler that moves the owning CBlockInfoTextZXG to its next item by calling
 * onNextItemVisible.
 */
package cn.galvizo.ui;

import android.view.View;

final class InfoTextZxgActionClickListener implements View.OnClickListener {
	public final void onClick(View v) {
        owner.onNextItemVisible();
    }
	
    InfoTextZxgActionClickListener(CBlockInfoTextZXG owner) {
        this.owner = owner;
    }

    final CBlockInfoTextZXG owner;
}
