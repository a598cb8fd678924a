/*
 * Relays request results to the shared operation listener. When the pending action is 1114, a
 * success also shows a message dialog. The pending action is then cleared in every case.
 */
package com.alnozo.trade.order;

import com.alnozo.trade.request.ResultCallback;

final class WatchlistCallback implements ResultCallback {
    final TradeNavigator navigator;

    WatchlistCallback(TradeNavigator owner) {
		navigator = owner;
	}

	@Override
	public final void onResult(boolean success, String remark) {
		if (1114 == TradeNavigator.pendingAction && success) {
			TradeNavigator.showMessageDialog(navigator, "系统提示", "下载自选股成功！");
		}
		
		TradeNavigator.resultListener.onResult(success, remark);
		TradeNavigator.pendingAction = -1;
	}
}
