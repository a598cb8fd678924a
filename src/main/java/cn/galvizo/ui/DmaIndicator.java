package cn.galvizo.ui;

/**
 * Auxiliary indicator DMA, parameter set 10: 2 series read from volumeValues.
 */
final class DmaIndicator extends ExtendedIndicator {
	DmaIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 10;
		seriesCount = 2;
		title = "DMA ";
		labels[0] = "DDD=";
		labels[1] = "AMA=";
	}
}
