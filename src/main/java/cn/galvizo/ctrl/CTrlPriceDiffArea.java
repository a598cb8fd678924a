/*
 * Lays a text grid out evenly over the padded area. The row count splits the height. Each row's
 * own column count splits the width, so rows with different counts do not line up. Text size
 * defaults to 13 sp.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.galvizo.Globals;

/**
 * The small table beside the price (turnover, high, open, low...): texts[row][column] in
 * colors[row][column], the rows spread over the height, the columns over the width.
 */
public class CTrlPriceDiffArea extends View {
	private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CharSequence[][] m_texts;
	private int[][] m_colors;

	public CTrlPriceDiffArea(Context context) {
		super(context);
		setTextSize(13);
	}

	public CTrlPriceDiffArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextSize(13);
	}

	/** Text size in sp. */
	public void setTextSize(float size) {
		m_paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				getResources().getDisplayMetrics()));
		invalidate();
	}

	public void setTypeface(Typeface typeface) {
		// The new typeface is used from the next redraw.
		m_paint.setTypeface(typeface);
	}

	public CharSequence[][] getTexts() {
		return m_texts;
	}

	public void setTexts(CharSequence[][] texts) {
		m_texts = texts;
		invalidate();
	}

	public int[][] getColors() {
		return m_colors;
	}

	public void setColors(int[][] colors) {
		m_colors = colors;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (m_texts == null || m_texts.length == 0)
			return;
		int rows = m_texts.length;
		float left = getPaddingLeft();
		float width = getWidth() - getPaddingRight() - left;
		// Example: 90 px of height with no padding over 3 rows gives rows 30 px high.
		float rowHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) rows;
		m_paint.setTextAlign(Paint.Align.LEFT);
		for (int r = 0; r < rows; r++) {
			if (m_texts[r] == null)
				continue;
			int cols = m_texts[r].length;
			// Baseline centred in row r, ascent being negative.
			float y = getPaddingTop() + rowHeight * r + (rowHeight - m_paint.ascent() - m_paint.descent()) / 2;
			for (int c = 0; c < cols; c++) {
				if (m_texts[r][c] == null)
					continue;
				int color = Globals.colorPure;
				// A missing colour, or 0, falls back to Globals.colorPure.
				if (m_colors != null && r < m_colors.length && m_colors[r] != null && c < m_colors[r].length
						&& m_colors[r][c] != 0)
					color = m_colors[r][c];
				m_paint.setColor(color);
				String s = m_texts[r][c].toString();
				// Column c starts at c / cols of the width. Example: 3 columns over 300 px start
				// at 0, 100 and 200.
				canvas.drawText(s, left + width * c / cols, y, m_paint);
			}
		}
	}
}
