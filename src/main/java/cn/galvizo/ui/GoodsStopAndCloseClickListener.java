/*
 * Stops the current frame block's socket when both the frame manager and its current block exist,
 * then advances the goods block to the next goods.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockFrameManager;

final class GoodsStopAndCloseClickListener implements View.OnClickListener {
	final CBlockGoods goods;

	GoodsStopAndCloseClickListener(CBlockGoods goods) {
		this.goods = goods;
	}

	public final void onClick(View view) {
		if (StockFrameManager.instance != null
				&& StockFrameManager.instance.currentBlock != null)
			StockFrameManager.instance.currentBlock.StopSocket();
		this.goods.nextGoods();
	}
}
