package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that can be pulled down at its top and up at its end. The header label is the list's
 * first row, the footer label sits under the list. Letting go of a pull that is longer than the
 * label calls the PullListener; isPullingDown / isPullingUp tell which way it was until
 * onRefreshComplete.
 */
public class PullToRefreshListView2 extends LinearLayout {

	private static final int RATIO = 2;

	private ListView m_list;
	private TextView m_header;
	private TextView m_footer;
	private int m_nLabelHeight;
	private String m_strHeader = "";
	private String m_strFooter = "";
	private boolean m_bPullEnabled = true;
	/** 1 pulled down, -1 pulled up, 0 not pulled. */
	private int m_nPull = 0;
	/** True from the release of a pull until onRefreshComplete. */
	private boolean m_bRefreshing = false;
	private float m_fStartY = -1;
	private PullListener m_listener;

	public PullToRefreshListView2(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		m_list = new ListView(context);
		m_list.setId(android.R.id.list); // the lists' rows, as the launcher's item: step names them
		m_list.setCacheColorHint(Color.TRANSPARENT);
		m_header = createLabel(context);
		m_header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		m_footer = createLabel(context);
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		m_header.setText(" ");
		m_header.measure(spec, spec);
		m_nLabelHeight = m_header.getMeasuredHeight();
		m_list.addHeaderView(m_header, null, false);
		addView(m_list, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f));
		addView(m_footer, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		m_list.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				return onListTouch(ev);
			}
		});
		reset();
	}

	private TextView createLabel(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		return tv;
	}

	/** The inner list. */
	public ListView getListView() {
		return m_list;
	}

	/** Texts shown while the list is pulled down and pulled up. */
	public void setLabels(String header, String footer) {
		m_strHeader = header == null ? "" : header;
		m_strFooter = footer == null ? "" : footer;
		m_header.setText(m_strHeader);
		m_footer.setText(m_strFooter);
	}

	public void setLabelColor(int color) {
		m_header.setTextColor(color);
		m_footer.setTextColor(color);
	}

	public void setOnRefreshListener(PullListener listener) {
		m_listener = listener;
	}

	/** With pulling off, the list scrolls as a plain list. */
	public void setPullEnabled(boolean enabled) {
		m_bPullEnabled = enabled;
		if (!enabled)
			reset();
	}

	public boolean isPullingDown() {
		return m_nPull > 0;
	}

	public boolean isPullingUp() {
		return m_nPull < 0;
	}

	/** Hides the labels after the pulled data arrived. */
	public void onRefreshComplete() {
		m_bRefreshing = false;
		m_nPull = 0;
		reset();
	}

	private void reset() {
		m_header.setPadding(0, -m_nLabelHeight, 0, 0);
		m_header.setVisibility(View.VISIBLE);
		m_footer.setVisibility(View.GONE);
		m_fStartY = -1;
	}

	private boolean atTop() {
		if (m_list.getFirstVisiblePosition() != 0)
			return false;
		View first = m_list.getChildAt(0);
		return first == null || first.getTop() >= m_list.getPaddingTop() - m_nLabelHeight;
	}

	private boolean atEnd() {
		int count = m_list.getCount();
		if (m_list.getLastVisiblePosition() < count - 1)
			return false;
		View last = m_list.getChildAt(m_list.getChildCount() - 1);
		return last == null || last.getBottom() <= m_list.getHeight();
	}

	private boolean onListTouch(MotionEvent ev) {
		if (!m_bPullEnabled || m_bRefreshing)
			return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_fStartY = ev.getY();
			m_nPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (m_fStartY < 0)
				m_fStartY = ev.getY();
			int dy = (int) (ev.getY() - m_fStartY) / RATIO;
			if (dy > 0 && atTop()) {
				m_nPull = 1;
				m_header.setText(m_strHeader);
				m_header.setPadding(0, Math.min(dy, 2 * m_nLabelHeight) - m_nLabelHeight, 0, 0);
			} else if (dy < 0 && atEnd()) {
				m_nPull = -1;
				m_footer.setText(m_strFooter);
				m_footer.setVisibility(View.VISIBLE);
				
			} else {
				m_nPull = 0;
				reset();
				m_fStartY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int pulled = (int) Math.abs(ev.getY() - m_fStartY) / RATIO;
			if (m_nPull != 0 && m_fStartY >= 0 && pulled >= m_nLabelHeight) {
				m_bRefreshing = true;
				if (m_nPull > 0)
					m_header.setPadding(0, 0, 0, 0);
				if (m_listener != null)
					m_listener.onRefresh();
			} else {
				m_nPull = 0;
				reset();
			}
			m_fStartY = -1;
			break;
		}
		return false;
	}
}
