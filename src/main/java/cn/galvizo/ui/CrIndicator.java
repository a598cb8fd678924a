package cn.galvizo.ui;

/**
 * Auxiliary indicator CR, parameter set 13: 4 series read from volumeValues.
 */
final class CrIndicator extends ExtendedIndicator {
	CrIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 13;
		seriesCount = 4;
		title = "CR ";
		labels[0] = "CR=";
		labels[1] = "MA1=";
		labels[2] = "MA2=";
		labels[3] = "MA3=";
	}
}
