package cn.galvizo.ui;

/**
 * Auxiliary indicator DMI, parameter set 9: 4 series read from volumeValues.
 */
final class DmiIndicator extends ExtendedIndicator {
	DmiIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 9;
		seriesCount = 4;
		title = "DMI ";
		labels[0] = "PDI=";
		labels[1] = "MDI=";
		labels[2] = "ADX=";
		labels[3] = "ADXR=";
	}
}
