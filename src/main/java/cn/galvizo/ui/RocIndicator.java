package cn.galvizo.ui;

/**
 * Auxiliary indicator ROC, parameter set 16: 2 series read from volumeValues.
 */
final class RocIndicator extends ExtendedIndicator {
	RocIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 16;
		seriesCount = 2;
		title = "ROC ";
		labels[0] = "ROC=";
		labels[1] = "MAROC=";
	}
}
