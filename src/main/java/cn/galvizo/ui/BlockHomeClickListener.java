/*
 * Click handler that sends the owning CBlock to its home page by calling OnHomePage.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockHomeClickListener implements View.OnClickListener {
    BlockHomeClickListener(CBlock owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.OnHomePage();
    }

    final CBlock owner;
}
