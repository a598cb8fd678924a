/*
 * Click handler that asks the block to reload its data through doRefreshData.
 */
package cn.galvizo.ui;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final CBlock block;

    RefreshClickListener(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void onClick(View view) {
        block.doRefreshData();
    }
}
