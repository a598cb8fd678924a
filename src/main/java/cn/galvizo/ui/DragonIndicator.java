package cn.galvizo.ui;

/**
 * Auxiliary indicator 龙腾四海, parameter set 22: 4 series read from volumeValues.
 */
final class DragonIndicator extends ExtendedIndicator {
	DragonIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 22;
		seriesCount = 4;
		title = "龙腾四海 ";
		labels[0] = "龙腾=";
		labels[1] = "";
		labels[2] = "";
		labels[3] = "";
	}
}
