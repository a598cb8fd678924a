package cn.galvizo.ui;

/**
 * Auxiliary indicator RSI, parameter set 4: 2 series read from volumeValues.
 */
final class RsiIndicator extends ExtendedIndicator {
	RsiIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 4;
		seriesCount = 2;
		title = "RSI ";
		labels[0] = "RSI1=";
		labels[1] = "RSI2=";
	}
}
