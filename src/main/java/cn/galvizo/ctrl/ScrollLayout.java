package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, each as large as the layout, one shown at a time. scrollToNextScreen slides
 * to the next page; reset drops all pages and goes back to the first.
 */
public class ScrollLayout extends ViewGroup {

	private final Scroller m_scroller;
	private int m_nCurScreen = 0;

	public ScrollLayout(Context context) {
		super(context);
		m_scroller = new Scroller(context);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_scroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			child.layout(left, 0, left + width, b - t);
			left += width;
		}
		if (m_scroller.isFinished())
			scrollTo(m_nCurScreen * width, 0);
	}

	/** Lays the pages out again and shows the current one. */
	public void refreshScreen() {
		if (m_nCurScreen >= getChildCount())
			m_nCurScreen = Math.max(0, getChildCount() - 1);
		requestLayout();
		invalidate();
	}

	/** Slides to the page after the current one, if there is one. */
	public void scrollToNextScreen() {
		snapToScreen(m_nCurScreen + 1);
	}

	private void snapToScreen(int screen) {
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int dx = screen * getWidth() - getScrollX();
		m_nCurScreen = screen;
		if (dx != 0) {
			m_scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (m_scroller.computeScrollOffset()) {
			scrollTo(m_scroller.getCurrX(), m_scroller.getCurrY());
			postInvalidate();
		}
	}

	/** Drops all pages and goes back to the first position. */
	public void reset() {
		m_scroller.forceFinished(true);
		removeAllViews();
		m_nCurScreen = 0;
		scrollTo(0, 0);
	}
}
