package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

/**
 * A horizontal scroller with a left and a right arrow beside it: an arrow is marked selected while
 * there is nothing more to see on its side.
 */
public class CHorizontalScrollView extends HorizontalScrollView {

	private TextView m_leftArrow;
	private TextView m_rightArrow;

	public CHorizontalScrollView(Context context) {
		super(context);
	}

	public CHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The two arrows to keep in step with the scroll position. */
	public void setArrows(TextView left, TextView right) {
		m_leftArrow = left;
		m_rightArrow = right;
		updateArrows();
	}

	/** Scrolls to x at once. */
	public void scrollToX(int x) {
		scrollTo(x, 0);
		updateArrows();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrows();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateArrows();
	}

	private void updateArrows() {
		View content = getChildCount() > 0 ? getChildAt(0) : null;
		int max = content == null ? 0 : Math.max(0, content.getWidth() - getWidth());
		if (m_leftArrow != null)
			m_leftArrow.setSelected(getScrollX() <= 0);
		if (m_rightArrow != null)
			m_rightArrow.setSelected(getScrollX() >= max);
	}
}
