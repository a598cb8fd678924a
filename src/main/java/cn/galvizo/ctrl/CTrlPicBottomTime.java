package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The date strip under the history chart; its drawer puts the date labels and separators.
 */
public class CTrlPicBottomTime extends View {
	private CanvasDrawer m_drawer;

	public CTrlPicBottomTime(Context context) {
		super(context);
	}

	public CTrlPicBottomTime(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTimeListener(CanvasDrawer drawer) {
		m_drawer = drawer;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (m_drawer != null)
			m_drawer.draw(canvas);
	}
}
