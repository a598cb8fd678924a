package cn.galvizo.ctrl;

import android.graphics.Canvas;

/**
 * Paints the content of the chart's pop-up area (CTrlPicPopArea).
 */
public interface PopAreaPainter {
	void draw(Canvas canvas);
}
