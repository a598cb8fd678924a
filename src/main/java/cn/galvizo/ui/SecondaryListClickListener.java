/*
 * Click handler that has the block create a CBlockList, shows that list's secondary list, then
 * calls its SetQutoMenuBar.
 */
package cn.galvizo.ui;

import android.view.View;

final class SecondaryListClickListener implements View.OnClickListener {
    final CBlock block;

    SecondaryListClickListener(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void onClick(View view) {
        CBlockList list = block.createBlockList();
        list.showSecondaryList();
        list.SetQutoMenuBar();
    }
}
