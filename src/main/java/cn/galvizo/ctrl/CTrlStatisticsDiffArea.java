/*
 * Draws a text table whose rows sit one line apart from the top padding, rather than being spread
 * over the height. Its columns split the width from the left offset to the right padding. The size
 * given with setTexts is converted from sp on each draw.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.galvizo.Globals;

/**
 * The statistics of a selected range of the history chart: a table of texts[row][column], each
 * in its colour, from the left offset and the top padding.
 */
public class CTrlStatisticsDiffArea extends View {
	private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[][] m_texts;
	private int[][] m_colors;
	private float m_fTextSize = 14;
	private float m_fLeftOffset;

	public CTrlStatisticsDiffArea(Context context) {
		super(context);
	}

	public CTrlStatisticsDiffArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftOffset(float offset) {
		m_fLeftOffset = offset;
	}

	public void setColors(int[][] colors) {
		m_colors = colors;
		invalidate();
	}

	/** The table and its text size in sp. */
	public void setTexts(String[][] texts, float textSize) {
		m_texts = texts;
		m_fTextSize = textSize;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (m_texts == null)
			return;
		m_paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, m_fTextSize,
				getResources().getDisplayMetrics()));
		m_paint.setTextAlign(Paint.Align.LEFT);
		// Each row takes the font's height plus 2 px, whatever the view's height. Rows past the
		// bottom are drawn outside the view.
		float lineHeight = m_paint.descent() - m_paint.ascent() + 2;
		float left = m_fLeftOffset + 2;
		float width = getWidth() - getPaddingRight() - left;
		for (int r = 0; r < m_texts.length; r++) {
			if (m_texts[r] == null)
				continue;
			int cols = m_texts[r].length;
			// Baseline of row r; subtracting the negative ascent keeps the first row's top at the
			// top padding.
			float y = getPaddingTop() + r * lineHeight - m_paint.ascent();
			for (int c = 0; c < cols; c++) {
				if (m_texts[r][c] == null)
					continue;
				int color = Globals.colorPure;
				if (m_colors != null && r < m_colors.length && m_colors[r] != null && c < m_colors[r].length)
					color = m_colors[r][c] == 0 ? Globals.colorPure : m_colors[r][c];
				m_paint.setColor(color);
				// Each row divides the width by its own column count, so column c starts at left +
				// width * c / cols.
				canvas.drawText(m_texts[r][c], left + width * c / cols, y, m_paint);
			}
		}
	}
}
