package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the quote grid (ScrollListView). Each row is made from the given row layout: its text
 * views in layout order are the fixed cell (name, code, and a third line when the layout has room
 * for it) followed by one per scrolling column. The scrolling cells follow the list's horizontal
 * offset.
 */
public class GridRowAdapter extends BaseAdapter {

	private final Activity m_activity;
	private final ArrayList m_rows;
	private final int m_nRowHeight;
	private final int m_nLayoutId;
	private int m_nFixedColumns = 1;
	private ScrollListView m_list;

	public GridRowAdapter(Activity activity, ArrayList rows, int rowHeight, int layoutId) {
		m_activity = activity;
		m_rows = rows;
		m_nRowHeight = rowHeight;
		m_nLayoutId = layoutId;
	}

	public void setFixedColumns(int count) {
		m_nFixedColumns = count < 1 ? 1 : count;
	}

	void setListView(ScrollListView list) {
		m_list = list;
	}

	public int getCount() {
		return m_rows == null ? 0 : m_rows.size();
	}

	public Object getItem(int position) {
		return m_rows.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/** Holds the cells of one row view. */
	private static final class Cells {
		TextView[] fixed;
		TextView[] columns;
		ViewGroup moving;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridRow row = (GridRow) m_rows.get(position);
		int columns = row.columnCount;
		View view = convertView;
		Cells cells = view == null ? null : (Cells) view.getTag();
		if (cells == null || cells.columns.length != columns) {
			view = m_activity.getLayoutInflater().inflate(m_nLayoutId, parent, false);
			cells = bind(view, columns);
			view.setTag(cells);
		}
		int colWidth = m_list != null ? m_list.getColumnWidth() : m_nRowHeight;
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, m_nRowHeight));
		String[] keys = { "column0_one", "column0_two", "column0_three" };
		for (int i = 0; i < cells.fixed.length; i++) {
			setCell(cells.fixed[i], row.getText(keys[i]), row.getColor(keys[i]));
		}
		ViewGroup.LayoutParams flp = cells.fixed[0].getParent() instanceof View
				? ((View) cells.fixed[0].getParent()).getLayoutParams() : null;
		if (flp != null && cells.fixed[0].getParent() != cells.moving) {
			flp.width = colWidth * m_nFixedColumns;
		}
		for (int k = 0; k < columns; k++) {
			TextView tv = cells.columns[k];
			setCell(tv, row.getText("cgrid_column" + k), row.getColor("cgrid_column" + k));
			ViewGroup.LayoutParams lp = tv.getLayoutParams();
			lp.width = colWidth;
			if (lp instanceof LinearLayout.LayoutParams)
				((LinearLayout.LayoutParams) lp).weight = 0;
			tv.setLayoutParams(lp);
		}
		if (cells.moving != null && m_list != null)
			cells.moving.scrollTo(m_list.getColumnOffset(), 0);
		return view;
	}

	/** Scrolls the scrolling cells of a row view made by getView. */
	static void scrollRow(View view, int offset) {
		Object tag = view.getTag();
		if (tag instanceof Cells && ((Cells) tag).moving != null)
			((Cells) tag).moving.scrollTo(offset, 0);
	}

	/**
	 * Colour -1 (none; also white) gives the cell the colour its layout gave it, kept in its tag
	 * when the view is first bound, so a reused row view drops the last row's colour.
	 */
	private static void setCell(TextView tv, String text, int color) {
		tv.setText(text);
		if (tv.getTag() == null)
			tv.setTag(tv.getTextColors());
		if (color != -1)
			tv.setTextColor(color);
		else
			tv.setTextColor((ColorStateList) tv.getTag());
	}

	/**
	 * Finds the row layout's text views; when it has too few, the row's cells are made here: a
	 * two-line fixed cell and a strip of scrolling cells.
	 */
	private Cells bind(View view, int columns) {
		List found = new ArrayList();
		collect(view, found);
		Cells cells = new Cells();
		if (found.size() >= 2 + columns) {
			int fixedCount = found.size() >= 3 + columns ? 3 : 2;
			cells.fixed = new TextView[fixedCount];
			for (int i = 0; i < fixedCount; i++)
				cells.fixed[i] = (TextView) found.get(i);
			cells.columns = new TextView[columns];
			for (int k = 0; k < columns; k++)
				cells.columns[k] = (TextView) found.get(found.size() - columns + k);
			cells.moving = columns > 0 ? (ViewGroup) cells.columns[0].getParent() : null;
			return cells;
		}
		ViewGroup root = view instanceof ViewGroup ? (ViewGroup) view : null;
		if (root == null)
			throw new IllegalStateException("grid row layout is no ViewGroup");
		root.removeAllViews();
		LinearLayout line = new LinearLayout(m_activity);
		line.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout fixed = new LinearLayout(m_activity);
		fixed.setOrientation(LinearLayout.VERTICAL);
		fixed.setGravity(Gravity.CENTER_VERTICAL);
		cells.fixed = new TextView[2];
		for (int i = 0; i < 2; i++) {
			TextView tv = new TextView(m_activity);
			tv.setSingleLine(true);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(i == 0 ? 16 : 12);
			fixed.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			cells.fixed[i] = tv;
		}
		line.addView(fixed, new LinearLayout.LayoutParams(m_nRowHeight, LinearLayout.LayoutParams.FILL_PARENT));
		LinearLayout moving = new LinearLayout(m_activity);
		moving.setOrientation(LinearLayout.HORIZONTAL);
		cells.columns = new TextView[columns];
		for (int k = 0; k < columns; k++) {
			TextView tv = new TextView(m_activity);
			tv.setSingleLine(true);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(15);
			moving.addView(tv, new LinearLayout.LayoutParams(m_nRowHeight, LinearLayout.LayoutParams.FILL_PARENT));
			cells.columns[k] = tv;
		}
		line.addView(moving, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
		root.addView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		cells.moving = moving;
		return cells;
	}

	private static void collect(View v, List out) {
		if (v instanceof TextView) {
			out.add(v);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				collect(g.getChildAt(i), out);
		}
	}
}
