package cn.galvizo.ui;

/**
 * Auxiliary indicator 筹码分布, no parameter set: 3 series read from volumeValues.
 */
final class ChipDistributionIndicator extends ExtendedIndicator {
	ChipDistributionIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = -1;
		seriesCount = 3;
		title = "筹码分布 ";
		labels[0] = "获利=";
		labels[1] = "成本=";
		labels[2] = "集中=";
	}
}
