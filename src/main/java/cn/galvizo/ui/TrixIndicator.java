package cn.galvizo.ui;

/**
 * Auxiliary indicator TRIX, parameter set 11: 2 series read from volumeValues.
 */
final class TrixIndicator extends ExtendedIndicator {
	TrixIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 11;
		seriesCount = 2;
		title = "TRIX ";
		labels[0] = "TRIX=";
		labels[1] = "MATRIX=";
	}
}
