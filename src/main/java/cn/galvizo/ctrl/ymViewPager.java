package cn.galvizo.ctrl;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns pages only for swipes that start inside a band of its height (set with
 * setScrollArea); swipes starting elsewhere are left to the page, e.g. to move a chart's cursor.
 * A negative bound leaves that side open.
 */
public class ymViewPager extends ViewPager {

	private float m_fTop = -1;
	private float m_fBottom = -1;
	/** True for a gesture that began outside the band. */
	private boolean m_bOutside = false;

	public ymViewPager(Context context) {
		super(context);
	}

	public ymViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The band, in pixels from the pager's top, where swipes turn the page. */
	public void setScrollArea(float top, float bottom) {
		m_fTop = top;
		m_fBottom = bottom;
	}

	private boolean outside(MotionEvent ev) {
		float y = ev.getY();
		return (m_fTop >= 0 && y < m_fTop) || (m_fBottom >= 0 && y > m_fBottom);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			m_bOutside = outside(ev);
		if (m_bOutside)
			return false;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			m_bOutside = outside(ev);
		if (m_bOutside)
			return false;
		return super.onTouchEvent(ev);
	}
}
