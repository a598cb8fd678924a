/*
 * Supplies a list with one row per InfoItem: a vertical LinearLayout holding a title TextView
 * above a time TextView. A row is built once and then reused whenever the list hands it back. The
 * font size is shared state read on every getView call, so setFontSize redraws the rows already on
 * screen.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.data.InfoItem;

import java.util.List;

/**
 * Rows of the special-tip list (SWSpecialTip): each news item's title over its time.
 */
public class TipListAdapter extends BaseAdapter {

	private final Context m_context;
	private final List m_items;
	/**
	 * Starts from Globals.fontSize as it is when the adapter is made; later changes reach it only
	 * through setFontSize.
	 */
	private int m_nFontSize = Globals.fontSize;

	public TipListAdapter(Context context, List items) {
		m_context = context;
		m_items = items;
	}

	/** Text size of the titles; the time is drawn 4 smaller. */
	public void setFontSize(int size) {
		m_nFontSize = size;
		// Makes the list call getView again, so visible rows take the new size.
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list counts as empty; getItem and getView index m_items directly, so they are
		// only called for positions below this count.
		return m_items == null ? 0 : m_items.size();
	}

	public Object getItem(int position) {
		return m_items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a LinearLayout is reused, and the code below relies on its children 0 and 1 being
		// the two TextViews added here.
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
		if (row == null) {
			row = new LinearLayout(m_context);
			row.setOrientation(LinearLayout.VERTICAL);
			// 8dp in pixels: at density 2.0 the padding is 16 px on each side.
			int pad = (int) (8 * m_context.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			row.addView(new TextView(m_context));
			row.addView(new TextView(m_context));
		}
		// Text, size and colours are set on every call because a reused row still shows the
		// previous item; with font 16 the title is 16 and the time 12.
		InfoItem item = (InfoItem) m_items.get(position);
		TextView title = (TextView) row.getChildAt(0);
		TextView time = (TextView) row.getChildAt(1);
		title.setText(item.getTitle());
		title.setTextSize(m_nFontSize);
		title.setTextColor(Globals.colorBlack);
		time.setText(item.getTime());
		time.setTextSize(m_nFontSize - 4);
		time.setTextColor(Globals.colorGray);
		return row;
	}
}
