package cn.galvizo.ui;

import com.alnozo.stock.R;

/**
 * Called when the sector's quote has new data: the quote shown in the trend group takes the new
 * goods and is redrawn, then the sector page's price area follows.
 */
final class BKDetailCallback implements ActionCallback {
	final CBlockBKDetail detail;
	private final CBlockPiccurGroup group;

	BKDetailCallback(CBlockBKDetail detail, CBlockPiccurGroup group) {
		this.detail = detail;
		this.group = group;
	}

	@Override
	public final void onDone() {
		if (group != null) {
			CBlockQuote quote = (CBlockQuote) group.findViewById(R.id.c_blockpicquote);
			if (quote != null) {
				quote.m_goods = detail.quoteBlock.m_goods;
				quote.invalidate();
			}
		}
		detail.updateQuoteGoods();
	}
}
