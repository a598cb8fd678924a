package cn.galvizo.ui;

/**
 * Auxiliary indicator BRAR, parameter set 12: 2 series read from volumeValues.
 */
final class BrarIndicator extends ExtendedIndicator {
	BrarIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 12;
		seriesCount = 2;
		title = "BRAR ";
		labels[0] = "BR=";
		labels[1] = "AR=";
	}
}
