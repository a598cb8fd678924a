package cn.galvizo.ui;

import java.io.DataOutputStream;

/**
 * The moving averages of the K-line area (parameter set 0, "K线均线"): one line per parameter,
 * read from intValues, each shown from the bar index indicatorValues1 gives.
 */
final class PriceIndicator extends IndicatorDrawer {
	PriceIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 0;
		initLabels();
	}

	@Override
	int getLimit(int i) {
		return i >= 0 && i < owner.indicatorValues1.length ? owner.indicatorValues1[i] : -1;
	}

	@Override
	long getItemValue(int i, int indicatorIndex) {
		return ((PicHisItem) owner.dataList.elementAt(i)).intValues[indicatorIndex];
	}

	@Override
	float valueToY(long value) {
		// Prices map onto the K-line area: the highest tick (xTicks[4]) at its content top, the
		// lowest (xTicks[0]) at its bottom, clamped to both.
		return areaY(owner.pichisArea, owner.xTicks[4], owner.xTicks[0], value);
	}

	@Override
	void writeConfig(DataOutputStream dos_config) {
		writeShorts(dos_config, getParams());
	}

	@Override
	void initLabels() {
		// One "MAn=" label per parameter, for example MA5=, MA10=, MA20=.
		short[] params = getParams();
		seriesCount = params.length < labels.length ? params.length : labels.length;
		title = "";
		for (int i = 0; i < seriesCount; i++) {
			labels[i] = "MA" + params[i] + '=';
		}
	}
}
