package cn.galvizo.ui;

/**
 * Auxiliary indicator SAR, parameter set 19: 1 series read from volumeValues.
 */
final class SarIndicator extends ExtendedIndicator {
	SarIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 19;
		seriesCount = 1;
		title = "SAR ";
		labels[0] = "SAR=";
	}
}
