package cn.galvizo.ui;

/**
 * Auxiliary indicator OBV, no parameter set: 1 series read from volumeValues.
 */
final class ObvIndicator extends ExtendedIndicator {
	ObvIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = -1;
		seriesCount = 1;
		title = "OBV ";
		labels[0] = "OBV=";
	}
}
