/*
 * Close-button handler for plain message dialogs: dismisses the clicked dialog, ignores a null one
 * and changes no shared state.
 */
package com.alnozo.trade.order;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final TradeNavigator navigator;

    DismissClickListener(TradeNavigator owner) {
	navigator = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	 if (dialog != null) {
			 dialog.dismiss();
    	 }
    }
}
