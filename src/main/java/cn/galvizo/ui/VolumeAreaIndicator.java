package cn.galvizo.ui;

import android.graphics.Canvas;

import cn.galvizo.Globals;

import java.io.DataOutputStream;

/**
 * The volume area under the K-line (parameter set 1, "成交量均线"): the volume as bars and one
 * average line per parameter, read from timeValues, each shown from the bar index
 * indicatorValues2 gives.
 */
final class VolumeAreaIndicator extends IndicatorDrawer {
	VolumeAreaIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 1;
		initLabels();
	}

	@Override
	int getLimit(int i) {
		return i >= 0 && i < owner.indicatorValues2.length ? owner.indicatorValues2[i] : -1;
	}

	@Override
	long getItemValue(int i, int indicatorIndex) {
		return ((PicHisItem) owner.dataList.elementAt(i)).timeValues[indicatorIndex];
	}

	@Override
	float valueToY(long value) {
		// Volumes map onto the volume area: timeRange[0] (the top of the range) at its content
		// top, timeRange[2] at its bottom, clamped to both.
		return areaY(owner.volumeArea, owner.timeRange[0], owner.timeRange[2], value);
	}

	@Override
	void drawSeries(Canvas canvas, int fromIndex, int max) {
		drawBars(canvas, fromIndex, max);
		for (int i = 1; i < seriesCount; i++) {
			drawLine(canvas, i, fromIndex, max, Globals.rsiColors[i]);
		}
	}

	@Override
	void writeConfig(DataOutputStream dos_config) {
		writeShorts(dos_config, getParams());
	}

	@Override
	void initLabels() {
		// The volume first, then "MAn=" per parameter: VOL=, MA5=, MA10=.
		short[] params = getParams();
		seriesCount = params.length + 1 < labels.length ? params.length + 1 : labels.length;
		title = "";
		labels[0] = "VOL=";
		for (int i = 1; i < seriesCount; i++) {
			labels[i] = "MA" + params[i - 1] + '=';
		}
	}
}
