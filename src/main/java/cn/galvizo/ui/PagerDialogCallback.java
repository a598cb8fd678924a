package cn.galvizo.ui;

import com.alnozo.stock.R;

final class PagerDialogCallback implements ActionCallback {
	final CBlockPager pager;

	PagerDialogCallback(final CBlockPager blockPager) {
		this.pager = blockPager;
	}
	@Override
	public final void onDone() {
		pager.dialogDismiss();
		CBlockQuote bq = (CBlockQuote) pager.getViewById(R.id.c_blockpicquote);
		if (bq != null) { // 重设报价内容
			bq.StopSocket();
			bq.m_goods = pager.quoteBlock.m_goods;
			// the layout the reply chose (index, limits, futures, bond): the shown block reads no reply itself
			bq.specialMode = pager.quoteBlock.specialMode;
			bq.showLimit = pager.quoteBlock.showLimit;
			bq.futuresMode = pager.quoteBlock.futuresMode;
			bq.bondMode = pager.quoteBlock.bondMode;
			bq.invalidate();
		}

		// The goods and title icon are updated even when there is no quote view.
		pager.updatePriceArea(pager.quoteBlock.m_goods);
		pager.updateTitleIcon(pager.quoteBlock.m_goods);
	}
}
