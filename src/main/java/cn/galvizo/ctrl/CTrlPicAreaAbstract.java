package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.galvizo.Globals;
import cn.galvizo.ui.IndicatorDrawer;
import cn.galvizo.widget.item.WidgetGoodsItem;

import java.util.ArrayList;

/**
 * Base of the history chart's areas: a frame, a row of current values at the top (the first item
 * is the indicator's title), the scale labels down the left (top, middle, bottom) and the
 * indicator drawn into the content, which starts at getContentLeft() and getContentTop().
 * Touches are left to the chart block, which moves the cross-hair and redraws.
 */
public abstract class CTrlPicAreaAbstract extends View {
	protected final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected float m_fLeftOffset;
	/** Scale labels (WidgetGoodsItem), top to bottom. */
	protected ArrayList m_labels;
	/** Current values (WidgetGoodsItem); the first one is the title. */
	protected ArrayList m_currentLabel;
	protected IndicatorDrawer m_indicator;
	protected short m_kind;
	protected byte m_type;
	protected boolean m_bUseTitle;
	protected int m_nPageIndex;
	protected int m_nMode;
	/** Height of the value row above the content. */
	protected float m_fTitleHeight;

	public CTrlPicAreaAbstract(Context context) {
		super(context);
		refresh();
	}

	public CTrlPicAreaAbstract(Context context, AttributeSet attrs) {
		super(context, attrs);
		refresh();
	}

	protected final float sp(float size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
	}

	/** Re-measures the value row and redraws. */
	public void refresh() {
		m_paint.setTextSize(sp(11));
		m_fTitleHeight = m_paint.descent() - m_paint.ascent() + 2;
		invalidate();
	}

	public void setLeftOffset(float offset) {
		m_fLeftOffset = offset;
	}

	public float getContentLeft() {
		return m_fLeftOffset;
	}

	/** Top of the plotted content, below the value row. */
	public float getContentTop() {
		return m_fTitleHeight;
	}

	public float getChartTop() {
		return getContentTop();
	}

	public void setLabels(ArrayList labels) {
		m_labels = labels;
	}

	public void setCurrentLabel(ArrayList items) {
		m_currentLabel = items;
		invalidate();
	}

	public void setIndicator(IndicatorDrawer indicator) {
		m_indicator = indicator;
	}

	public IndicatorDrawer getIndicator() {
		return m_indicator;
	}

	/** The value kind (TitleFormatter field) the labels are formatted with. */
	public void setKind(short kind) {
		m_kind = kind;
	}

	public short getKind() {
		return m_kind;
	}

	/** The indicator type shown by this area. */
	public void setType(byte type) {
		m_type = type;
	}

	public byte getType() {
		return m_type;
	}

	/** Whether the value row starts with the indicator's title. */
	public void setUseTitle(boolean useTitle) {
		m_bUseTitle = useTitle;
	}

	public boolean getOption() {
		return m_bUseTitle;
	}

	public void setPageIndex(int index) {
		m_nPageIndex = index;
	}

	public void setMode(int mode) {
		m_nMode = mode;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawFrame(canvas);
		drawContent(canvas);
		drawLabels(canvas);
		drawValueRow(canvas);
	}

	/** Border of the content and its middle line. */
	protected void drawFrame(Canvas canvas) {
		float top = getContentTop();
		float bottom = getHeight() - getPaddingBottom() - 1;
		float right = getWidth() - 1;
		m_paint.setAntiAlias(false);
		m_paint.setStyle(Paint.Style.STROKE);
		m_paint.setColor(Globals.gridColor);
		canvas.drawRect(m_fLeftOffset, top, right, bottom, m_paint);
		canvas.drawLine(m_fLeftOffset, (top + bottom) / 2, right, (top + bottom) / 2, m_paint);
		m_paint.setStyle(Paint.Style.FILL);
		m_paint.setAntiAlias(true);
	}

	/** The content: the indicator by default. */
	protected void drawContent(Canvas canvas) {
		if (m_indicator != null)
			m_indicator.draw(canvas);
	}

	/** Scale labels right-aligned left of the content, spread from its top to its bottom. */
	protected void drawLabels(Canvas canvas) {
		int n = m_labels == null ? 0 : m_labels.size();
		if (n == 0)
			return;
		m_paint.setTextSize(sp(11));
		m_paint.setTextAlign(Paint.Align.RIGHT);
		float top = getContentTop() - m_paint.ascent();
		float bottom = getHeight() - getPaddingBottom() - m_paint.descent() - 1;
		for (int i = 0; i < n; i++) {
			WidgetGoodsItem label = (WidgetGoodsItem) m_labels.get(i);
			if (label == null)
				continue;
			float y = n == 1 ? top : top + (bottom - top) * i / (n - 1);
			m_paint.setColor(label.getTextColor());
			canvas.drawText(label.getText(), m_fLeftOffset - 2, y, m_paint);
		}
	}

	/** The current values in a row above the content. */
	protected void drawValueRow(Canvas canvas) {
		int n = m_currentLabel == null ? 0 : m_currentLabel.size();
		m_paint.setTextSize(sp(11));
		m_paint.setTextAlign(Paint.Align.LEFT);
		float x = m_fLeftOffset + 2;
		float y = -m_paint.ascent() + 1;
		for (int i = m_bUseTitle ? 0 : 1; i < n; i++) {
			WidgetGoodsItem item = (WidgetGoodsItem) m_currentLabel.get(i);
			if (item == null || item.getText().length() == 0)
				continue;
			m_paint.setColor(item.getTextColor());
			canvas.drawText(item.getText(), x, y, m_paint);
			x += m_paint.measureText(item.getText()) + m_paint.measureText("  ");
		}
	}
}
