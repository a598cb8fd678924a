/*
 * Stops the frame manager's current block socket when one exists, then goes back through
 * StockFrameManager.goBack.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockFrameManager;

final class PagerStopSocketBackClick implements View.OnClickListener {
	final CBlockPager pager;

	PagerStopSocketBackClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	public final void onClick(View v) {
		// If either is null, the stop is skipped but goBack still runs.
		if ((StockFrameManager.instance != null)
				&& (StockFrameManager.instance.currentBlock != null)) {
			StockFrameManager.instance.currentBlock.StopSocket();
		}

		StockFrameManager.goBack();
	}
}
