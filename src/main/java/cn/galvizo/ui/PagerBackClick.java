package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockFrameManager;

final class PagerBackClick implements View.OnClickListener {
	final CBlockPager pager;
	
	PagerBackClick(final CBlockPager blockPager) {
		this.pager = blockPager;
	}

	public final void onClick(View v) {
		// Stops the current block's socket, if there is one, before going back (and, at the first block, asking to exit).
		if ((StockFrameManager.instance != null)
				&& (StockFrameManager.instance.currentBlock != null)) {
			StockFrameManager.instance.currentBlock.StopSocket();
		}
		StockFrameManager.onBack();
	}
}
