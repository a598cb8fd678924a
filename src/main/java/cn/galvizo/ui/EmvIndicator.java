package cn.galvizo.ui;

/**
 * Auxiliary indicator EMV, parameter set 14: 2 series read from volumeValues.
 */
final class EmvIndicator extends ExtendedIndicator {
	EmvIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 14;
		seriesCount = 2;
		title = "EMV ";
		labels[0] = "EMV=";
		labels[1] = "MAEMV=";
	}
}
