/*
 * Forwards an account-request outcome to the shared account listener, passing the saved account
 * and identity card from preferences instead of the remark.
 */
package com.alnozo.trade.order;

import com.alnozo.trade.actions.EmMethod;

final class AccountRequestCallback implements EmMethod.GetRequestAccountCallBack {
    final TradeNavigator navigator;

    AccountRequestCallback(TradeNavigator owner) {
		navigator = owner;
	}

	@Override
	public final void dataAccount(boolean success, String remark) {
		TradeNavigator.accountListener.onAccountResult(success, TradeNavigator.getSavedAccount(), TradeNavigator.getIdentityCard());
	}
}
