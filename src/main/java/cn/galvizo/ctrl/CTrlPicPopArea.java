package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer over the history chart (e_pic_up_frame) that shows the selected bar's pop-up box or
 * the selection frame: after its children it lets the painter draw on top. Touches pass through
 * to the chart block.
 */
public class CTrlPicPopArea extends FrameLayout {
	private PopAreaPainter m_painter;

	public CTrlPicPopArea(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public CTrlPicPopArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setOnPopListener(PopAreaPainter painter) {
		m_painter = painter;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (m_painter != null)
			m_painter.draw(canvas);
	}

	/** Draws the rectangle (left, top)-(right, bottom) in the given style. */
	public static void drawFrame(Canvas canvas, float left, float top, float right, float bottom,
			Paint.Style style, Paint paint) {
		Paint.Style old = paint.getStyle();
		paint.setStyle(style);
		canvas.drawRect(Math.min(left, right), top, Math.max(left, right), bottom, paint);
		paint.setStyle(old);
	}
}
