package cn.galvizo.ui;

/**
 * Auxiliary indicator BOLL, parameter set 20: 3 series read from volumeValues.
 */
final class BollIndicator extends ExtendedIndicator {
	BollIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 20;
		seriesCount = 3;
		title = "BOLL ";
		labels[0] = "MID=";
		labels[1] = "UPPER=";
		labels[2] = "LOWER=";
	}
}
