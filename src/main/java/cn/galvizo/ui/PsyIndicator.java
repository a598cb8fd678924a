package cn.galvizo.ui;

/**
 * Auxiliary indicator PSY, parameter set 18: 1 series read from volumeValues.
 */
final class PsyIndicator extends ExtendedIndicator {
	PsyIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 18;
		seriesCount = 1;
		title = "PSY ";
		labels[0] = "PSY=";
	}
}
