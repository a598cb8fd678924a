package cn.galvizo.ui;

import android.graphics.Canvas;

import cn.galvizo.Globals;

/**
 * Auxiliary indicator VOL, parameter set 1: 3 series read from volumeValues.
 */
final class VolIndicator extends ExtendedIndicator {
	VolIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 1;
		seriesCount = 3;
		title = "VOL ";
		labels[0] = "VOL=";
		labels[1] = "MA1=";
		labels[2] = "MA2=";
	}

	@Override
	void drawSeries(Canvas canvas, int fromIndex, int max) {
		// The volume (series 0) as bars, its averages as lines.
		drawBars(canvas, fromIndex, max);
		for (int i = 1; i < seriesCount; i++) {
			drawLine(canvas, i, fromIndex, max, Globals.rsiColors[i]);
		}
	}
}
