package cn.galvizo.ui;

/**
 * Auxiliary indicator 超级资金, no parameter set: 2 series read from volumeValues.
 */
final class SuperFundIndicator extends ExtendedIndicator {
	SuperFundIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = -1;
		seriesCount = 2;
		title = "超级资金 ";
		labels[0] = "超级=";
		labels[1] = "均线=";
	}
}
