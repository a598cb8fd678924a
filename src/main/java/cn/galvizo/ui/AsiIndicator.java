/*
 * Sets up a one-series ASI indicator with its title and value label.
 */
package cn.galvizo.ui;

final class AsiIndicator extends ExtendedIndicator {
	AsiIndicator(CBlockPicHis owner) {
		super(owner);

		hasValue = true;
		seriesCount = 1;
		title = "ASI ";
		labels[0] = "ASI=";
	}
}
