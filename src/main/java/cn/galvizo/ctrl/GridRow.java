package cn.galvizo.ctrl;

import java.util.HashMap;

/**
 * One row of the quote grid: the cell texts and colours by key (column0_one, column0_two,
 * column0_three and cgrid_column0.. with a "color" suffix) and the number of scrolling columns.
 */
public class GridRow {

	public final HashMap values;
	public final int columnCount;

	public GridRow(HashMap values, int columnCount) {
		this.values = values;
		this.columnCount = columnCount;
	}

	/** The cell text under key, "" when there is none. */
	public String getText(String key) {
		Object o = values == null ? null : values.get(key);
		return o == null ? "" : o.toString();
	}

	/** The colour under key + "color"; -1 (keep the default colour) when there is none. */
	public int getColor(String key) {
		Object o = values == null ? null : values.get(key + "color");
		return o instanceof Integer ? ((Integer) o).intValue() : -1;
	}
}
