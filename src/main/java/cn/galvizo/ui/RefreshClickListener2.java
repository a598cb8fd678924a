/*
 * Click listener that removes the chosen entries of the add screen by calling deleteSelected.
 */
package cn.galvizo.ui;

import android.view.View;

final class RefreshClickListener2 implements android.view.View.OnClickListener {

    RefreshClickListener2(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void onClick(View view) {
        addBlock.deleteSelected();
    }

    final CBlockAddZXG addBlock;
}
