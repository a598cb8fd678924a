package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A bar of pages (title_scrollbar), each as wide as the bar, side by side. A swipe settles on the
 * nearest page; scrollToPage shows the page holding an entry, counted over all pages.
 */
public class ymScrollPageBar extends HorizontalScrollView {

	private LinearLayout m_content;
	private int m_nIndex = 0;
	private int m_nPendingX = -1;

	public ymScrollPageBar(Context context) {
		super(context);
		init();
	}

	public ymScrollPageBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		m_content = new LinearLayout(getContext());
		m_content.setOrientation(LinearLayout.HORIZONTAL);
		addView(m_content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	private int pageWidth() {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		return w > 0 ? w : getResources().getDisplayMetrics().widthPixels;
	}

	/** Puts the pages in the bar, replacing any before. */
	public void setPages(List pages) {
		m_content.removeAllViews();
		int width = pageWidth();
		for (int i = 0; pages != null && i < pages.size(); i++) {
			View page = (View) pages.get(i);
			m_content.addView(page, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			final int width = pageWidth();
			for (int i = 0; i < m_content.getChildCount(); i++) {
				View page = m_content.getChildAt(i);
				page.getLayoutParams().width = width;
			}
			m_content.requestLayout();
			post(new Runnable() {
				public void run() {
					scrollToPage(m_nIndex);
					if (m_nPendingX >= 0) {
						scrollTo(m_nPendingX, 0);
						m_nPendingX = -1;
					}
				}
			});
		}
	}

	/** Shows the page that holds the entry at index (entries counted over all pages). */
	public void scrollToPage(int index) {
		m_nIndex = index < 0 ? 0 : index;
		int page = 0;
		int first = 0;
		for (int i = 0; i < m_content.getChildCount(); i++) {
			View child = m_content.getChildAt(i);
			int n = child instanceof ViewGroup ? ((ViewGroup) child).getChildCount() : 1;
			if (m_nIndex < first + n) {
				page = i;
				break;
			}
			first += n;
			page = i;
		}
		scrollTo(page * pageWidth(), 0);
	}

	/** Scrolls to a saved offset (see getState). */
	public void restoreOffset(int offset) {
		if (getWidth() == 0)
			m_nPendingX = offset;
		scrollTo(offset, 0);
	}

	/** The entry last scrolled to and the present offset. */
	public ControlFactory getState() {
		return new ControlFactory(m_nIndex, getScrollX());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = super.onTouchEvent(ev);
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int width = pageWidth();
			int page = (getScrollX() + width / 2) / width;
			smoothScrollTo(page * width, 0);
		}
		return ret;
	}
}
