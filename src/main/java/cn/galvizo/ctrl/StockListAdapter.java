/*
 * Shows rows, each itself a List of cells, as horizontal rows of single-line TextViews that share
 * the row width equally. getView reuses a recycled row only when it has the same number of cells,
 * else builds a new one, and then fills every cell: a WidgetGoodsItem shows its goods name, null
 * shows an empty string, and any other value shows its toString.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.widget.item.WidgetGoodsItem;

import java.util.List;

/**
 * Rows of a stock-picking result (CBlockChooseStockFeature): each row is a list whose first
 * element is the stock (its name is shown) and whose other elements are the column values, in
 * columns of equal width under the list's title row.
 */
public class StockListAdapter extends BaseAdapter {

	private final Context m_context;
	private final List m_rows;

	public StockListAdapter(Context context, List rows) {
		m_context = context;
		m_rows = rows;
	}

	public int getCount() {
		// A null row list counts as empty.
		return m_rows == null ? 0 : m_rows.size();
	}

	public Object getItem(int position) {
		return m_rows.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		List cells = (List) m_rows.get(position);
		// A null row gives no cells, so the row built for it holds only its padding.
		int count = cells == null ? 0 : cells.size();
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
		// Rows of different lengths cannot share a view, because the fill loop below needs one
		// TextView for each cell.
		if (row == null || row.getChildCount() != count) {
			row = new LinearLayout(m_context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			int pad = (int) (10 * m_context.getResources().getDisplayMetrics().density);
			row.setPadding(0, pad, 0, pad);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			for (int i = 0; i < count; i++) {
				TextView tv = new TextView(m_context);
				tv.setGravity(Gravity.CENTER);
				tv.setSingleLine(true);
				tv.setTextSize(15);
				// Zero width with equal weights splits the row evenly; for example, 4 cells in 480
				// pixels get 120 each.
				row.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			}
		}
		for (int i = 0; i < count; i++) {
			TextView tv = (TextView) row.getChildAt(i);
			Object cell = cells.get(i);
			if (cell instanceof WidgetGoodsItem)
				tv.setText(((WidgetGoodsItem) cell).getGoodsName());
			else
				tv.setText(cell == null ? "" : cell.toString());
			// The color is set each time a cell is filled, so reused and new rows look the same.
			tv.setTextColor(Globals.colorBlack);
		}
		return row;
	}
}
