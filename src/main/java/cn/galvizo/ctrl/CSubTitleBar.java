package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip under the title bar. Blocks add their tab views (usually from createOneSubTitle)
 * with addTitle, then lay them out with refresh; the tab that is marked with selectTab, select or
 * setTitleText is shown selected (its selected state, and under style 6 an underline).
 */
public class CSubTitleBar extends LinearLayout {

	/** Tabs that share the bar's width; 0 lets every tab take an equal share. */
	protected int m_nVisibleCount = 0;
	/** Gap between two tabs in pixels. */
	protected int m_nSpacing = 0;
	/** Look of the bar: 6 underlines the selected tab. */
	protected int m_nStyle = 0;
	/** Index of the selected tab, -1 when none is. */
	protected int m_nSelected = -1;

	private final Paint m_paint = new Paint();

	public CSubTitleBar(Context context) {
		super(context);
		init();
	}

	public CSubTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setWillNotDraw(false);
		m_paint.setColor(0xFFFF8000);
		m_paint.setStyle(Paint.Style.FILL);
	}

	/** Appends a tab. */
	public void addTitle(View v) {
		if (v.getParent() instanceof android.view.ViewGroup)
			((android.view.ViewGroup) v.getParent()).removeView(v);
		addView(v, new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f));
	}

	/** Removes every tab. */
	public void clear() {
		removeAllViews();
		m_nSelected = -1;
	}

	/**
	 * Lays the tabs out after they were added: their texts' widths with equal shares of the rest, the given spacing, and with a visible
	 * count the bar's width split into that many shares.
	 */
	public void refresh() {
		int count = getChildCount();
		if (m_nVisibleCount > 0)
			setWeightSum(Math.max(m_nVisibleCount, count > m_nVisibleCount ? count : m_nVisibleCount));
		else
			setWeightSum(-1.0f);
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
			lp.width = LayoutParams.WRAP_CONTENT; // a tab never narrower than its text; the shares spread the rest
			lp.weight = 1.0f;
			lp.leftMargin = i == 0 ? 0 : m_nSpacing / 2;
			lp.rightMargin = i == count - 1 ? 0 : m_nSpacing - m_nSpacing / 2;
			if (child instanceof TextView)
				((TextView) child).setGravity(Gravity.CENTER);
			child.setLayoutParams(lp);
		}
		if (m_nSelected >= count)
			m_nSelected = -1;
		requestLayout();
		invalidate();
	}

	/** Marks the given tab selected and the others not. */
	public void selectTab(View v) {
		m_nSelected = -1;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			boolean sel = child == v;
			child.setSelected(sel);
			if (sel)
				m_nSelected = i;
		}
		invalidate();
	}

	/** Marks the tab at index selected; an index out of range clears the selection. */
	public void select(int index) {
		selectTab(index >= 0 && index < getChildCount() ? getChildAt(index) : null);
	}

	/** Marks selected the tab whose text is the given one; nothing changes when none is. */
	public void setTitleText(String text) {
		if (text == null)
			return;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
				selectTab(child);
				return;
			}
		}
	}

	public void setVisibleCount(int count) {
		m_nVisibleCount = count;
	}

	public void setSpacing(int spacing) {
		m_nSpacing = spacing;
	}

	public void setStyle(int style) {
		m_nStyle = style;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (m_nStyle == 6 && m_nSelected >= 0 && m_nSelected < getChildCount()) {
			View v = getChildAt(m_nSelected);
			int h = Math.max(2, getHeight() / 16);
			canvas.drawRect(v.getLeft(), getHeight() - h, v.getRight(), getHeight(), m_paint);
		}
	}
}
