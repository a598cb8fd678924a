package cn.galvizo.ui;

/**
 * Auxiliary indicator 储备, no parameter set: 1 series read from volumeValues.
 */
final class ReserveIndicator extends ExtendedIndicator {
	ReserveIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = -1;
		seriesCount = 1;
		title = "储备 ";
		labels[0] = "储备=";
	}
}
