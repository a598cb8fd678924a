package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The frame's title bar (cstock_title). Its first child, barLayout, holds the title content: a
 * layout set with setLayout, or views that CTrade puts there itself. The first view in barLayout
 * is the left button, the last the right one.
 */
public class CTitleBar extends LinearLayout {

	/** Row holding the title's views; always the bar's first child. */
	public ViewGroup barLayout = null;

	/** Layout last set with setLayout, 0 before. */
	protected int m_nLayoutId = 0;

	public CTitleBar(Context context) {
		super(context);
		init();
	}

	public CTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		barLayout = new LinearLayout(getContext());
		((LinearLayout) barLayout).setOrientation(HORIZONTAL);
		((LinearLayout) barLayout).setGravity(android.view.Gravity.CENTER_VERTICAL);
		addView(barLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children given in XML go into the bar row, so barLayout stays the first child.
		if (getChildCount() > 1) {
			int count = getChildCount();
			View[] children = new View[count - 1];
			for (int i = 1; i < count; i++)
				children[i - 1] = getChildAt(i);
			for (View child : children) {
				removeView(child);
				barLayout.addView(child);
			}
		}
	}

	/**
	 * Replaces the title content with the given layout. The layout's root becomes barLayout.
	 */
	public void setLayout(int layoutId) {
		m_nLayoutId = layoutId;
		View content = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		removeAllViews();
		if (content instanceof ViewGroup) {
			barLayout = (ViewGroup) content;
			addView(barLayout);
		} else {
			LinearLayout row = new LinearLayout(getContext());
			row.setGravity(android.view.Gravity.CENTER_VERTICAL);
			row.addView(content);
			barLayout = row;
			addView(barLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
		if (barLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barLayout.getLayoutParams();
			lp.width = LayoutParams.FILL_PARENT;
			lp.weight = 1.0f;
		}
		requestLayout();
	}

	/** The layout last set with setLayout, 0 when none was. */
	public int getLayoutId() {
		return m_nLayoutId;
	}

	/**
	 * Gives the left and right buttons the same width, the wider of the two, so the title text
	 * between them stays centred; a hidden or missing button takes no part.
	 */
	public void updateButtons() {
		if (barLayout == null || barLayout.getChildCount() < 3)
			return;
		View left = barLayout.getChildAt(0);
		View right = barLayout.getChildAt(barLayout.getChildCount() - 1);
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int width = 0;
		if (left.getVisibility() == View.VISIBLE) {
			left.measure(spec, spec);
			width = Math.max(width, left.getMeasuredWidth());
		}
		if (right.getVisibility() == View.VISIBLE) {
			right.measure(spec, spec);
			width = Math.max(width, right.getMeasuredWidth());
		}
		if (width > 0) {
			left.setMinimumWidth(width);
			right.setMinimumWidth(width);
		}
	}

	/** Lays the bar out again and redraws it. */
	public void refresh() {
		requestLayout();
		invalidate();
	}
}
