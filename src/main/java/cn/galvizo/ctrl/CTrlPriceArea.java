/*
 * Fits the last price, change and rate on one line with an optional diagnose button at the right,
 * scaling all sizes by one factor so the line fits the view's width. Each draw measures the line
 * with lineWidth, derives the factor, then draws left to right. The draw also stores the button's
 * bounds, which onTouchEvent hit-tests. Before the first draw those bounds are empty, so touches
 * fall through.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.galvizo.Globals;

/**
 * The price line of the goods page: the last price large, then the change and the change rate,
 * all in the up / down colour; at the right, while enabled, the "诊股" (diagnose) button, whose
 * touches go to the diagnose listener.
 */
public class CTrlPriceArea extends View {
	/**
	 * Shared by lineWidth and onDraw, so onDraw must set the text size again after measuring.
	 */
	private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Bounds of the diagnose button from the last draw; empty when it was not drawn.
	 */
	private final RectF m_rButton = new RectF();
	private String m_strPrice = "";
	private String m_strChange = "";
	private String m_strRate = "";
	private int m_nColor = Globals.colorPure;
	private boolean m_bDiagnose;
	private View.OnTouchListener m_diagnoseListener;

	public CTrlPriceArea(Context context) {
		super(context);
	}

	public CTrlPriceArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Clears the texts. */
	public void reset() {
		m_strPrice = m_strChange = m_strRate = "";
		m_nColor = Globals.colorPure;
		invalidate();
	}

	public void setPrices(String price, String change, String rate) {
		m_strPrice = price == null ? "" : price;
		m_strChange = change == null ? "" : change;
		m_strRate = rate == null ? "" : rate;
		invalidate();
	}

	public void setPriceColor(int color) {
		m_nColor = color;
		invalidate();
	}

	public void setDiagnoseEnabled(boolean enabled) {
		m_bDiagnose = enabled;
		invalidate();
	}

	public void setDiagnoseListener(View.OnTouchListener listener) {
		m_diagnoseListener = listener;
	}

	private float sp(float size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = getHeight();
		// the texts shrink together where the line is narrower than they need
		float k = 1;
		// Each pass shrinks k by the room over the width measured at the current k. The second
		// pass narrows it again if the first factor still leaves the line too wide. Example: 300
		// px of room against a 400 px line gives k = 0.75. min(1, …) keeps k from growing above 1
		// when there is spare room.
		for (int i = 0; i < 2; i++) {
			k *= Math.min(1, (getWidth() - getPaddingLeft() - getPaddingRight() - 8) / lineWidth(k));
		}
		m_paint.setTextAlign(Paint.Align.LEFT);
		m_paint.setColor(m_nColor);
		m_paint.setTextSize(sp(26 * k));
		float x = getPaddingLeft() + 4;
		// Baseline that centres the text vertically, since ascent is negative. Example: h = 60,
		// ascent -24 and descent 6 give (60 + 24 - 6) / 2 = 39.
		float base = (h - m_paint.ascent() - m_paint.descent()) / 2;
		canvas.drawText(m_strPrice, x, base, m_paint);
		x += m_paint.measureText(m_strPrice) + sp(8 * k);
		m_paint.setTextSize(sp(15 * k));
		canvas.drawText(m_strChange, x, base, m_paint);
		x += m_paint.measureText(m_strChange) + sp(8 * k);
		canvas.drawText(m_strRate, x, base, m_paint);
		// Cleared on every draw so a button that is no longer shown catches no touches.
		m_rButton.setEmpty();
		if (m_bDiagnose) {
			m_paint.setTextSize(sp(14 * k));
			float w = m_paint.measureText("诊股") + sp(12 * k);
			float right = getWidth() - getPaddingRight() - 4;
			// The button's height is 24 sp, centred on the line, and does not shrink with k.
			m_rButton.set(right - w, h / 2 - sp(12), right, h / 2 + sp(12));
			m_paint.setColor(Globals.highlightColor);
			m_paint.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(m_rButton, 4, 4, m_paint);
			m_paint.setStyle(Paint.Style.FILL);
			m_paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("诊股", m_rButton.centerX(), (h - m_paint.ascent() - m_paint.descent()) / 2, m_paint);
		}
	}

	/** The width of the line's texts, gaps and button at k times their sizes. */
	private float lineWidth(float k) {
		m_paint.setTextSize(sp(26 * k));
		float w = m_paint.measureText(m_strPrice) + sp(16 * k);
		m_paint.setTextSize(sp(15 * k));
		w += m_paint.measureText(m_strChange) + m_paint.measureText(m_strRate) + sp(8 * k);
		if (m_bDiagnose) {
			m_paint.setTextSize(sp(14 * k));
			w += m_paint.measureText("诊股") + sp(12 * k);
		}
		return w;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event inside the button is consumed, so the gesture stays here up to its
		// ACTION_UP. Only that last event reaches the listener. Touches elsewhere get the default
		// handling.
		if (m_bDiagnose && m_diagnoseListener != null && m_rButton.contains(event.getX(), event.getY())) {
			if (event.getAction() == MotionEvent.ACTION_UP)
				m_diagnoseListener.onTouch(this, event);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
