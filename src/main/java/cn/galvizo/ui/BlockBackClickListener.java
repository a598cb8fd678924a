/*
 * Handles back on a block: it stops the socket, and a CBlockAddZXG may first intercept with a save
 * check; otherwise it returns to trade.
 */
package cn.galvizo.ui;

import android.view.View;

import com.alnozo.trade.order.TradeNavigator;

final class BlockBackClickListener implements View.OnClickListener {
	final CBlock block;

	BlockBackClickListener(CBlock block) {
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		block.StopSocket();
		if (block instanceof CBlockAddZXG) {
			// A true result means the block took over, so navigation is skipped.
			if (block.checkSaveZXGOperation(new DelayedClickRunnable(this))) {
				return;
			}
		}
		TradeNavigator.pendingAction = -1;
		block.gotoTrade();
		v.setPressed(false);
	}
}
