package cn.galvizo.ui;

/**
 * Auxiliary indicator CCI, parameter set 15: 3 series read from volumeValues.
 */
final class CciIndicator extends ExtendedIndicator {
	CciIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 15;
		seriesCount = 3;
		title = "CCI ";
		labels[0] = "CCI=";
		labels[1] = "";
		labels[2] = "";
	}
}
