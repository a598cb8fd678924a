/*
 * Satisfies the account result listener with an empty body, so the success flag, title and message
 * are all dropped.
 */
package cn.galvizo.ui;

import com.alnozo.trade.order.AccountResultListener;

/**
 * A callback that ignores the result.
 */
final class EmptyTradeCallback implements AccountResultListener {
	final CBlockInfoText text;
	
	EmptyTradeCallback(CBlockInfoText text) {
		this.text = text;
	}

	@Override
	public final void onAccountResult(boolean success, String title, String msg) {
	}
}
