/*
 * Click handler that closes the owning CBlockLenovo's popup, with no other effect.
 */
package cn.galvizo.ui;

import android.view.View;

final class LenovoDismissClickListener implements View.OnClickListener {
    LenovoDismissClickListener(CBlockLenovo owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.popup.dismiss();
    }

    final CBlockLenovo owner;
}
