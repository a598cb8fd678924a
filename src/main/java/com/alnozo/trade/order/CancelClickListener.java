/*
 * Cancel-button handler for the login confirmation: closes the clicked dialog and any tracked
 * trade dialog, and drops the pending action.
 */
package com.alnozo.trade.order;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final TradeNavigator navigator;

    CancelClickListener(TradeNavigator owner) {
		navigator = owner;
	}
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    	// With -1, no later page open matches any pending-action branch.
    	TradeNavigator.pendingAction = -1;
    	
		if (TradeNavigator.currentDialog != null) {
			TradeNavigator.currentDialog.cancel();
			TradeNavigator.currentDialog.dismiss();
		}
    }
}
