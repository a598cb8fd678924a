package cn.galvizo.ui;

/**
 * Auxiliary indicator 散户资金, no parameter set: 2 series read from volumeValues.
 */
final class RetailFundIndicator extends ExtendedIndicator {
	RetailFundIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = -1;
		seriesCount = 2;
		title = "散户资金 ";
		labels[0] = "散户=";
		labels[1] = "均线=";
	}
}
