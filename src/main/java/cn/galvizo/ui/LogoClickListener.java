/*
 * Forwards any click on the view it is attached to to the block's onLogoClick.
 */
package cn.galvizo.ui;

import android.view.View;

final class LogoClickListener implements View.OnClickListener {
    final CBlock block;

    LogoClickListener(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void onClick(View view) {
        block.onLogoClick();
    }
}
