/*
 * Confirm-button handler for the login confirmation: closes the clicked and tracked dialogs, then
 * starts the trade or login flow.
 */
package com.alnozo.trade.order;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final TradeNavigator navigator;

    ConfirmClickListener(TradeNavigator owner) {
    	navigator = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	if (dialog != null) {
    		dialog.dismiss();
    		if (TradeNavigator.currentDialog != null) {
    			TradeNavigator.currentDialog.cancel();
    			TradeNavigator.currentDialog.dismiss();
    		}
    		
    		// openTradeOrLogin is static, so this check only requires that some navigator has been
    		// constructed.
    		if (TradeNavigator.instance != null) {
    			TradeNavigator.openTradeOrLogin();
    		}
    	}
    }
}
