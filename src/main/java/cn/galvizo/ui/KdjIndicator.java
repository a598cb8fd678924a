package cn.galvizo.ui;

/**
 * Auxiliary indicator KDJ, parameter set 3: 3 series read from volumeValues.
 */
final class KdjIndicator extends ExtendedIndicator {
	KdjIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 3;
		seriesCount = 3;
		title = "KDJ ";
		labels[0] = "K=";
		labels[1] = "D=";
		labels[2] = "J=";
	}
}
