package cn.galvizo.ui;

/**
 * Auxiliary indicator 分水岭, no parameter set: 2 series read from volumeValues.
 */
final class FslIndicator extends ExtendedIndicator {
	FslIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = -1;
		seriesCount = 2;
		title = "分水岭 ";
		labels[0] = "分水岭=";
		labels[1] = "均线=";
	}
}
