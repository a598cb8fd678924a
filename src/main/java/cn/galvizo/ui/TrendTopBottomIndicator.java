package cn.galvizo.ui;

/**
 * Auxiliary indicator 趋势顶底, no parameter set: 7 series read from volumeValues.
 */
final class TrendTopBottomIndicator extends ExtendedIndicator {
	TrendTopBottomIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = -1;
		seriesCount = 7;
		title = "趋势顶底 ";
		labels[0] = "趋势=";
		labels[1] = "顶=";
		labels[2] = "底=";
		labels[3] = "";
		labels[4] = "";
		labels[5] = "";
		labels[6] = "";
	}
}
