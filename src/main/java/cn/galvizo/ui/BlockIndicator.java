/*
 * Draws a five-series indicator whose values come from each item's volumeValues and whose
 * parameters come from indicator set 21, saved as a count byte followed by one short per
 * parameter.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

final class BlockIndicator extends IndicatorDrawer {
	BlockIndicator(CBlockPicHis owner) {
		super(owner);

		paramSetIndex = 21;
		seriesCount = 5;
		initLabels();
	}

	@Override
	int getLimit(int i) {
		// An index outside indicatorValues3 gets limit 0, so that series counts as valid from the
		// first item.
		return i < owner.indicatorValues3.length && i >= 0 ? owner.indicatorValues3[i] : 0;
	}

	@Override
	long getItemValue(int i, int indicatorIndex) {
		return ((PicHisItem) owner.dataList.elementAt(i)).volumeValues[indicatorIndex];
	}

	@Override
	void writeConfig(DataOutputStream dos_config) {
		try {
			writeShorts(dos_config, getParams());
		} catch (Exception e) {
		}
	}

	@Override
	int getByteSize() {
		short[] params = getParams();
		return params.length * 2 + 1;
	}

	@Override
	void initLabels() {
		title = "ABJB";
		String[] a = new String[] { "现", "顶", "卖", "买", "底" };
		for (int i = 0; i < a.length; i++) {
			if (i < labels.length) {
				labels[i] = a[i] + '=';
			}
		}
	}
}
