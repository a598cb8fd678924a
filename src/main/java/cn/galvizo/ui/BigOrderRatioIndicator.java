package cn.galvizo.ui;

/**
 * Auxiliary indicator 大单比率, parameter set 8: 3 series read from volumeValues.
 */
final class BigOrderRatioIndicator extends ExtendedIndicator {
	BigOrderRatioIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 8;
		seriesCount = 3;
		title = "大单比率 ";
		labels[0] = "比率=";
		labels[1] = "MA1=";
		labels[2] = "MA2=";
	}
}
