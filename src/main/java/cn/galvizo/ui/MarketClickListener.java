package cn.galvizo.ui;

import android.view.View;

/**
 * Opens the market page of a block: the click is handed to the block's handler, which replays a
 * click on the block's market menu item (MarketClickRunner).
 */
final class MarketClickListener implements View.OnClickListener {
	final CBlock block;

	MarketClickListener(CBlock block) {
		this.block = block;
	}

	@Override
	public final void onClick(View view) {
		if (block.m_handler != null) {
			block.m_handler.post(new MarketClickRunner(this));
		}
	}
}
