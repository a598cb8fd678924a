package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.galvizo.Globals;
import cn.galvizo.ui.PicHisItem;

import java.util.Vector;

/**
 * The price area of the history chart: the newest bars that fit, pinned to the right edge, as
 * candles (mode 3) or a close line, scaled between the lowest low and the highest high shown;
 * then the price indicator (moving averages) and the scale labels. While the data is out of test
 * the expiry texts are shown instead.
 */
public class CTrlPichisArea extends CTrlPicAreaAbstract {
	private Vector m_items;
	private float m_fBarWidth = 6;
	private int m_nGridRows = 4;
	private CanvasDrawer m_priceIndicator;
	private int m_nViewType;
	private int m_nOiValue;
	private byte m_period;
	private boolean m_bOutOfTest;
	private String[] m_expiredTexts;

	public CTrlPichisArea(Context context) {
		super(context);
	}

	public CTrlPichisArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The bars (PicHisItem: low = open, high, count = low, flag = close), oldest first. */
	public void setItems(Vector items) {
		m_items = items;
	}

	/** Number of horizontal grid rows. */
	public void setGrid(int rows) {
		m_nGridRows = rows;
	}

	public void setBarWidth(float width) {
		m_fBarWidth = width;
	}

	public void setPriceIndicator(CanvasDrawer indicator) {
		m_priceIndicator = indicator;
	}

	public void setViewType(int viewType) {
		m_nViewType = viewType;
	}

	/** Last date (yyyyMMdd) with data when out of test; later bars are not drawn. */
	public void setOiValue(int oiValue) {
		m_nOiValue = oiValue;
	}

	public void setPeriod(byte period) {
		m_period = period;
	}

	public void setOutOfTest(boolean outOfTest) {
		m_bOutOfTest = outOfTest;
	}

	public void setExpiredTexts(String[] texts) {
		m_expiredTexts = texts;
	}

	@Override
	protected void drawFrame(Canvas canvas) {
		super.drawFrame(canvas);
		float top = getContentTop();
		float bottom = getHeight() - getPaddingBottom() - 1;
		m_paint.setColor(Globals.gridColor);
		for (int i = 1; i < m_nGridRows; i++) {
			if (i * 2 == m_nGridRows)
				continue;
			float y = top + (bottom - top) * i / m_nGridRows;
			canvas.drawLine(m_fLeftOffset, y, getWidth() - 1, y, m_paint);
		}
	}

	@Override
	protected void drawContent(Canvas canvas) {
		int size = m_items == null ? 0 : m_items.size();
		if (m_bOutOfTest && m_nOiValue <= 0) {
			drawExpired(canvas);
			return;
		}
		if (size == 0 || m_fBarWidth <= 0)
			return;
		int visible = (int) ((getWidth() - 2 - m_fLeftOffset) / m_fBarWidth);
		int start = size - visible < 0 ? 0 : size - visible;
		int end = size;
		if (m_bOutOfTest) {
			while (end > start && ((PicHisItem) m_items.elementAt(end - 1)).date > m_nOiValue)
				end--;
		}
		long max = Long.MIN_VALUE, min = Long.MAX_VALUE;
		for (int i = start; i < end; i++) {
			PicHisItem item = (PicHisItem) m_items.elementAt(i);
			if (item.high > max)
				max = item.high;
			if (item.count < min)
				min = item.count;
		}
		float top = getContentTop() + 2;
		float bottom = getHeight() - getPaddingBottom() - 3;
		m_paint.setStrokeWidth(1);
		float lastX = 0, lastY = 0;
		for (int i = start; i < end; i++) {
			PicHisItem item = (PicHisItem) m_items.elementAt(i);
			float x = m_fLeftOffset + (i - start) * m_fBarWidth + m_fBarWidth / 2;
			float yClose = toY(item.flag, min, max, top, bottom);
			if (m_nMode == 3) {
				float yOpen = toY(item.low, min, max, top, bottom);
				int color = item.flag >= item.low ? Globals.colorOrangeRed : Globals.colorLime;
				m_paint.setColor(color);
				canvas.drawLine(x, toY(item.high, min, max, top, bottom), x, toY(item.count, min, max, top, bottom), m_paint);
				float half = m_fBarWidth / 2 - 1 < 1 ? 1 : m_fBarWidth / 2 - 1;
				if (item.flag >= item.low) {
					m_paint.setStyle(Paint.Style.STROKE);
					canvas.drawRect(x - half, yClose, x + half, Math.max(yOpen, yClose + 1), m_paint);
					m_paint.setStyle(Paint.Style.FILL);
				} else {
					canvas.drawRect(x - half, yOpen, x + half, Math.max(yClose, yOpen + 1), m_paint);
				}
			} else {
				m_paint.setColor(Globals.priceLineColor);
				if (i > start)
					canvas.drawLine(lastX, lastY, x, yClose, m_paint);
			}
			lastX = x;
			lastY = yClose;
		}
		if (m_priceIndicator != null)
			m_priceIndicator.draw(canvas);
		if (m_bOutOfTest)
			drawExpired(canvas);
	}

	/** The price labels come lowest first (the chart's xTicks): drawn from the bottom up. */
	@Override
	protected void drawLabels(Canvas canvas) {
		if (m_labels == null) {
			return;
		}
		java.util.ArrayList up = m_labels;
		m_labels = new java.util.ArrayList(up);
		java.util.Collections.reverse(m_labels);
		super.drawLabels(canvas);
		m_labels = up;
	}

	private static float toY(long value, long min, long max, float top, float bottom) {
		if (max <= min)
			return (top + bottom) / 2;
		return bottom - (bottom - top) * (value - min) / (max - min);
	}

	/** The expiry texts, one a line, centred in the content. */
	private void drawExpired(Canvas canvas) {
		if (m_expiredTexts == null)
			return;
		m_paint.setTextSize(sp(13));
		m_paint.setTextAlign(Paint.Align.CENTER);
		m_paint.setColor(Globals.highlightColor);
		float lineHeight = m_paint.descent() - m_paint.ascent();
		float x = (m_fLeftOffset + getWidth()) / 2;
		float y = (getContentTop() + getHeight()) / 2 - lineHeight * (m_expiredTexts.length - 1) / 2;
		for (int i = 0; i < m_expiredTexts.length; i++) {
			if (m_expiredTexts[i] != null)
				canvas.drawText(m_expiredTexts[i], x, y + i * lineHeight, m_paint);
		}
	}
}
