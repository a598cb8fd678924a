/*
 * Turns each row map of the list into a horizontal row of equal-width, single-line texts, one per
 * id. A row is built once and then reused whenever the list hands back a recycled view. getView
 * fills each column from the map and colours columns 1 and 2 by their direction marks.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.Globals;

import java.util.List;
import java.util.Map;

/**
 * Rows of the tick list: one text per column key, in views with the given ids. The price column
 * (key 1) takes the colour of "ZD1" and the volume column (key 2) that of "ZD2": "1" up, "-1"
 * down.
 */
final class BargainListAdapter extends BaseAdapter {
	final CBlockBargain owner;
	private final Context context;
	private final List rows;
	private final String[] keys;
	private final int[] ids;

	BargainListAdapter(CBlockBargain owner, Context context, List rows, String[] keys, int[] ids) {
		this.owner = owner;
		this.context = context;
		this.rows = rows;
		this.keys = keys;
		this.ids = ids;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast straight to LinearLayout. Only rows built below are ever handed
		// back, and they all carry the same child ids, so findViewById finds the same columns
		// again.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < ids.length; i++) {
				TextView text = new TextView(context);
				text.setId(ids[i]);
				text.setSingleLine(true);
				text.setTextSize(Globals.fontSize);
				text.setGravity(i == 0 ? Gravity.LEFT : Gravity.RIGHT);
				// Width 0 with weight 1 gives every column an equal share of the row; the first
				// column is left-aligned, the rest right-aligned.
				row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
			}
		}
		Map map = (Map) rows.get(position);
		// The loop stops at the shorter of ids and keys.
		for (int i = 0; i < ids.length && i < keys.length; i++) {
			TextView text = (TextView) row.findViewById(ids[i]);
			Object value = map.get(keys[i]);
			// A missing key shows as an empty cell rather than the text "null".
			text.setText(value == null ? "" : value.toString());
			// Marks go by column position, not by key. For example, a row with ZD1 "1" shows
			// column 1 orange-red, while column 0 never gets a mark.
			Object mark = i == 1 ? map.get("ZD1") : i == 2 ? map.get("ZD2") : null;
			if ("1".equals(mark)) {
				text.setTextColor(Globals.colorOrangeRed);
			} else if ("-1".equals(mark)) {
				text.setTextColor(Globals.colorLime);
			} else {
				// The colour is reset here because a recycled row still holds the colour of the
				// row it showed before.
				text.setTextColor(Globals.colorWhite);
			}
		}
		return row;
	}
}
