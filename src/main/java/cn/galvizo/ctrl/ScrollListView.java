/*
 * Stacks a header row over a pull-to-refresh list and keeps one horizontal offset, m_nOffset,
 * shared by the header's scrolling columns and every visible list row. Touches are watched in
 * onInterceptTouchEvent; once a move passes the touch slop and is more sideways than vertical, the
 * gesture is taken from the list. onTouchEvent then turns each move into a new offset through
 * setOffset, which clamps it, scrolls the header columns and calls GridRowAdapter.scrollRow on
 * each row on screen. On release the offset snaps to a column edge; setGridAdapter hands this view
 * to the adapter.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The quote grid's body: a header row (fixed headers, then the scrolling column headers) over a
 * pull-to-refresh list of GridRowAdapter rows. A sideways drag moves the scrolling columns of the
 * header and of every row together; the fixed cells stay.
 */
public class ScrollListView extends LinearLayout {

	private final LinearLayout m_header;
	private final LinearLayout m_headerFixed;
	private final LinearLayout m_headerColumns;
	private final PullToRefreshListView2 m_refresh;
	/**
	 * Read by fillHeader when header cells are made, so a new width reaches the header only after
	 * setHeaders runs again; the clamp and snap arithmetic read it every time.
	 */
	private int m_nColumnWidth = 80;
	/**
	 * Pixels the scrolling columns are moved left, kept by setOffset between 0 and the columns'
	 * overflow.
	 */
	private int m_nOffset = 0;
	private float m_fDownX, m_fDownY, m_fLastX;
	private boolean m_bSideways = false;
	private final int m_nSlop;

	public ScrollListView(Context context) {
		this(context, null);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		m_nSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		m_header = new LinearLayout(context);
		m_header.setOrientation(HORIZONTAL);
		m_header.setBackgroundColor(0xFF303030);
		m_headerFixed = new LinearLayout(context);
		m_headerFixed.setOrientation(HORIZONTAL);
		m_headerColumns = new LinearLayout(context);
		m_headerColumns.setOrientation(HORIZONTAL);
		m_header.addView(m_headerFixed, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT));
		// Zero width with weight 1 gives the scrolling header the room left after the fixed part;
		// its cells overflow that room and are reached by scrolling this layout.
		m_header.addView(m_headerColumns, new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f));
		addView(m_header, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		m_refresh = new PullToRefreshListView2(context);
		addView(m_refresh, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f));
	}

	/** Width of one column, fixed or scrolling. */
	public void setColumnWidth(int width) {
		m_nColumnWidth = width;
	}

	int getColumnWidth() {
		return m_nColumnWidth;
	}

	int getColumnOffset() {
		return m_nOffset;
	}

	/** Header texts: the fixed columns, then the scrolling ones. */
	public void setHeaders(String[] fixed, String[] columns) {
		fillHeader(m_headerFixed, fixed);
		fillHeader(m_headerColumns, columns);
		// Re-clamps the current offset against the new column count and moves the new header cells
		// to it.
		setOffset(m_nOffset);
	}

	private void fillHeader(LinearLayout row, String[] texts) {
		row.removeAllViews();
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; texts != null && i < texts.length; i++) {
			TextView tv = new TextView(getContext());
			tv.setText(texts[i] == null ? "" : texts[i]);
			tv.setSingleLine(true);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.WHITE);
			tv.setPadding(0, pad, 0, pad);
			row.addView(tv, new LinearLayout.LayoutParams(m_nColumnWidth, LayoutParams.WRAP_CONTENT));
		}
	}

	public LinearLayout getHeaderColumns() {
		return m_headerColumns;
	}

	public LinearLayout getHeaderFixed() {
		return m_headerFixed;
	}

	public PullToRefreshListView2 getRefreshView() {
		return m_refresh;
	}

	public boolean isPullingDown() {
		return m_refresh.isPullingDown();
	}

	public boolean isPullingUp() {
		return m_refresh.isPullingUp();
	}

	public void setPullEnabled(boolean enabled) {
		m_refresh.setPullEnabled(enabled);
	}

	public void addFooter(View footer) {
		m_refresh.getListView().addFooterView(footer, null, true);
	}

	public void removeFooter(View footer) {
		m_refresh.getListView().removeFooterView(footer);
	}

	public void setGridAdapter(GridRowAdapter adapter) {
		adapter.setListView(this);
		m_refresh.getListView().setAdapter(adapter);
	}

	public void setOnRowClickListener(AdapterView.OnItemClickListener listener) {
		m_refresh.getListView().setOnItemClickListener(listener);
	}

	/** Scrolls the scrolling columns to offset, kept within the columns' width. */
	private void setOffset(int offset) {
		// Example: width 480, 2 fixed and 8 scrolling columns of 80 give shown = 320 and max = 640
		// - 320 = 320, so offsets run 0 to 320; when all columns fit, max is 0.
		int shown = getWidth() - m_headerFixed.getChildCount() * m_nColumnWidth;
		int max = Math.max(0, m_headerColumns.getChildCount() * m_nColumnWidth - shown);
		m_nOffset = Math.max(0, Math.min(offset, max));
		m_headerColumns.scrollTo(m_nOffset, 0);
		ListView list = m_refresh.getListView();
		// Only the list's current child views are moved here.
		for (int i = 0; i < list.getChildCount(); i++)
			GridRowAdapter.scrollRow(list.getChildAt(i), m_nOffset);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down point anchors the slop test, and m_fLastX is the base for the first move
			// delta; the flag is cleared so each gesture is judged afresh.
			m_fDownX = m_fLastX = ev.getX();
			m_fDownY = ev.getY();
			m_bSideways = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - m_fDownX);
			float dy = Math.abs(ev.getY() - m_fDownY);
			// Returning true takes the rest of the gesture from the list into onTouchEvent;
			// m_fLastX restarts here so the slop distance is not added to the offset.
			if (dx > m_nSlop && dx > dy) {
				m_bSideways = true;
				m_fLastX = ev.getX();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches that never turned sideways keep the plain LinearLayout handling.
		if (!m_bSideways)
			return super.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// A finger moving left lowers X and raises the offset, moving the columns left with
			// it.
			setOffset(m_nOffset + (int) (m_fLastX - ev.getX()));
			m_fLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Settles on a column edge.
			int col = (m_nOffset + m_nColumnWidth / 2) / Math.max(1, m_nColumnWidth);
			setOffset(col * m_nColumnWidth);
			m_bSideways = false;
			break;
		}
		return true;
	}
}
