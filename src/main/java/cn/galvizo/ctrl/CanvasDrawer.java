package cn.galvizo.ctrl;

import android.graphics.Canvas;

/**
 * Draws one part of a chart area onto the area's canvas.
 */
public interface CanvasDrawer {
	void draw(Canvas canvas);
}
