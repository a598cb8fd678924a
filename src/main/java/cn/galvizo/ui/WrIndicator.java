package cn.galvizo.ui;

/**
 * Auxiliary indicator WR, parameter set 5: 1 series read from volumeValues.
 */
final class WrIndicator extends ExtendedIndicator {
	WrIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 5;
		seriesCount = 1;
		title = "WR ";
		labels[0] = "WR=";
	}
}
