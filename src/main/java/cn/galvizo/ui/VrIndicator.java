package cn.galvizo.ui;

/**
 * Auxiliary indicator VR, parameter set 6: 1 series read from volumeValues.
 */
final class VrIndicator extends ExtendedIndicator {
	VrIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 6;
		seriesCount = 1;
		title = "VR ";
		labels[0] = "VR=";
	}
}
