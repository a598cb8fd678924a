package cn.galvizo.ui;

/**
 * Auxiliary indicator MTM, parameter set 17: 2 series read from volumeValues.
 */
final class MtmIndicator extends ExtendedIndicator {
	MtmIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 17;
		seriesCount = 2;
		title = "MTM ";
		labels[0] = "MTM=";
		labels[1] = "MAMTM=";
	}
}
