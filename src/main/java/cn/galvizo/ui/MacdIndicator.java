package cn.galvizo.ui;

import android.graphics.Canvas;

import cn.galvizo.Globals;

/**
 * Auxiliary indicator MACD, parameter set 2: 3 series read from volumeValues.
 */
final class MacdIndicator extends ExtendedIndicator {
	MacdIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 2;
		seriesCount = 3;
		title = "MACD ";
		labels[0] = "DIF=";
		labels[1] = "DEA=";
		labels[2] = "MACD=";
	}

	@Override
	void drawSeries(Canvas canvas, int fromIndex, int max) {
		// DIF and DEA as lines, the MACD value (series 2) as columns from the zero line.
		drawLines(canvas, fromIndex, max);
		drawLine(canvas, 0, fromIndex, max, Globals.rsiColors[0]);
		drawLine(canvas, 1, fromIndex, max, Globals.rsiColors[1]);
	}
}
