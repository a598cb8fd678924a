/*
 * Click handler that has the block create a CBlockList, shows that list's primary list, then calls
 * its SetQutoMenuBar.
 */
package cn.galvizo.ui;

import android.view.View;

final class PrimaryListClickListener implements View.OnClickListener {
    final CBlock block;

    PrimaryListClickListener(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void onClick(View view) {
        CBlockList list = block.createBlockList();
        list.showPrimaryList();
        list.SetQutoMenuBar();
    }
}
