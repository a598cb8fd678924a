package cn.galvizo.ctrl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.Globals;

import java.util.List;
import java.util.Map;

/**
 * News title rows: each row shows the values under the given keys, one line each, in text views
 * with the given ids. A key + "_color" entry sets that line's colour. refresh takes up the
 * present font size.
 */
public class InfoListAdapter extends BaseAdapter {

	private final Context m_context;
	private final List m_data;
	private final String[] m_keys;
	private final int[] m_ids;
	private int m_nFontSize = Globals.fontSize;

	public InfoListAdapter(Context context, List data, String[] keys, int[] ids) {
		m_context = context;
		m_data = data;
		m_keys = keys;
		m_ids = ids;
	}

	/** Takes up the font size now set, for the rows shown next. */
	public void refresh() {
		m_nFontSize = Globals.fontSize;
	}

	public int getCount() {
		return m_data == null ? 0 : m_data.size();
	}

	public Object getItem(int position) {
		return m_data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
		if (row == null || row.getChildCount() != m_keys.length) {
			row = new LinearLayout(m_context);
			row.setOrientation(LinearLayout.VERTICAL);
			int pad = (int) (8 * m_context.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			for (int i = 0; i < m_keys.length; i++) {
				TextView tv = new TextView(m_context);
				if (i < m_ids.length)
					tv.setId(m_ids[i]);
				row.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		Map item = (Map) m_data.get(position);
		for (int i = 0; i < m_keys.length; i++) {
			TextView tv = (TextView) row.getChildAt(i);
			Object value = item == null ? null : item.get(m_keys[i]);
			tv.setText(value == null ? "" : value.toString());
			tv.setVisibility(value == null ? View.GONE : View.VISIBLE);
			tv.setTextSize(i == 0 ? m_nFontSize : m_nFontSize - 4);
			Object color = item == null ? null : item.get(m_keys[i] + "_color");
			tv.setTextColor(color instanceof Integer ? ((Integer) color).intValue()
					: (i == 0 ? Globals.colorWhite : Globals.colorGray));
		}
		return row;
	}
}
