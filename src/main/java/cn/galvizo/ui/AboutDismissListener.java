/*
 * On dialog dismissal, calls the block's ShowAboutAfterLogin, but only when Globals.byteFlag is 1
 * and Globals.pendingAction is 0; in every other state dismissal does nothing.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.Globals;

final class AboutDismissListener implements DialogInterface.OnDismissListener {
    final CBlock block;

    AboutDismissListener(CBlock aBlock) {
        block = aBlock;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (Globals.byteFlag == 1 && Globals.pendingAction == 0) {
            block.ShowAboutAfterLogin();
        }
    }
}
