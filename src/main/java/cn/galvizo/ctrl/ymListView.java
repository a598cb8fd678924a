/*
 * Adds drag-to-reorder on top of ListView. A long click starts a drag by recording the row's
 * position and view, later touch events move that row, and releasing maps the finger back to a row
 * and reports the move. m_nFrom decides whether a touch goes to the normal list handling. The list
 * data is not reordered here; the ItemMoveListener has to change it.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows can be moved: a long press picks a row up, dragging shows it over the row
 * under the finger, and letting go tells the ItemMoveListener the old and new positions.
 */
public class ymListView extends ListView {

	private ItemMoveListener m_listener;
	private int m_nFrom = INVALID_POSITION;
	private View m_dragged;
	private float m_fDownY;

	public ymListView(Context context) {
		super(context);
		init();
	}

	public ymListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
				// With no listener, returning false leaves the long press to the list, so a drag
				// never starts.
				if (m_listener == null)
					return false;
				m_nFrom = position;
				m_dragged = view;
				view.setPressed(true);
				return true;
			}
		});
	}

	public void setItemMoveListener(ItemMoveListener listener) {
		m_listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While not dragging the list behaves normally. The down Y is still stored because the
		// drag offset is measured from where the gesture began, before the long press.
		if (m_nFrom == INVALID_POSITION) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN)
				m_fDownY = ev.getY();
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (m_dragged != null)
				m_dragged.setTranslationY(ev.getY() - m_fDownY);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Position under the finger, or INVALID_POSITION when it is off any row.
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			int from = m_nFrom;
			// Cleared before anything else so the next gesture goes to the ListView again.
			m_nFrom = INVALID_POSITION;
			if (m_dragged != null) {
				m_dragged.setTranslationY(0);
				m_dragged.setPressed(false);
				m_dragged = null;
			}
			// pointToPosition counts header views, so they are subtracted; with one header, a drag
			// from 3 to 5 reports 2 to 4. A cancel, the same row, or a header at either end
			// reports nothing.
			int headers = getHeaderViewsCount();
			if (ev.getAction() == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from
					&& from >= headers && to >= headers && m_listener != null) {
				m_listener.moveItem(from - headers, to - headers);
			}
			// A synthetic cancel ends the ListView's own handling of the gesture it began before
			// the long press.
			super.onTouchEvent(MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(),
					MotionEvent.ACTION_CANCEL, ev.getX(), ev.getY(), 0));
			return true;
		}
		// Other actions during a drag are consumed.
		return true;
	}
}
