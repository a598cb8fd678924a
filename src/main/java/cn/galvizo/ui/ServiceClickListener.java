/*
 * Sends the frame manager back with a refresh on every click, whatever the card block it holds.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockFrameManager;

final class ServiceClickListener implements View.OnClickListener {
	final CBlockCard card;
	
	ServiceClickListener(CBlockCard block) { this.card = block; }
	
	@Override
	public final void onClick(View v) {
		StockFrameManager.instance.goBackAndRefresh();
	}
}
