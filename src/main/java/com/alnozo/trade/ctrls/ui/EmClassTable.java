package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alnozo.trade.actions.EmAction;
import com.alnozo.trade.actions.EmActionManager;
import com.alnozo.trade.request.ControlInfo;
import com.alnozo.trade.request.DataRecord;

import java.util.Vector;

/**
 * A table of reply rows (type "table"). Its child definitions are the columns (field and
 * text); a tap selects a row and runs the "select" actions; rows can be checked for
 * multi-selection. Attribute "count" is the query count sent as field 8363.
 */
public class EmClassTable extends EmClassCtrl {
	private int selected = -1;
	private final Vector checked = new Vector();
	private boolean marketFlag = false;
	/** The header row (child 0) and the data rows: a column takes its widest cell, wider rows scroll sideways. */
	private TableLayout body = null;

	public EmClassTable(Context context) {
		super(context);
	}

	@Override
	public void buildViews() {
		expression = controlInfo != null ? controlInfo.getExpression() : null;
		TableRow head = new TableRow(getContext());
		Vector cols = controlInfo != null ? controlInfo.getChildren() : new Vector();
		for (int i = 0; i < cols.size(); i++) {
			head.addView(cell(((ControlInfo) cols.get(i)).getText()));
		}
		body = new TableLayout(getContext());
		body.setStretchAllColumns(true);
		body.addView(head);
		HorizontalScrollView scroll = new HorizontalScrollView(getContext());
		scroll.setFillViewport(true);
		scroll.addView(body);
		addView(scroll);
	}

	/** A cell: one line, apart from its neighbours. */
	private TextView cell(String text) {
		TextView t = new TextView(getContext());
		t.setText(text);
		t.setSingleLine(true);
		t.setPadding(6, 2, 6, 2);
		return t;
	}

	public boolean hasQueryCount() {
		return controlInfo != null && controlInfo.getAttribute("count") != null;
	}

	public int getQueryCount() {
		return hasQueryCount() ? Integer.parseInt(controlInfo.getAttribute("count")) : 0;
	}

	public void setMarketFlag(boolean flag) {
		marketFlag = flag;
	}

	@Override
	public void refresh() {
		status = 0;
		if (rows != null) {
			setData(rows);
		}
	}

	@Override
	public void setData(Vector newData) {
		data = newData;
		selected = -1;
		checked.clear();
		if (body == null) {
			return;
		}
		body.removeViews(1, body.getChildCount() - 1);
		if (newData == null) {
			return;
		}
		Vector cols = controlInfo.getChildren();
		for (int r = 0; r < newData.size(); r++) {
			DataRecord rec = (DataRecord) newData.get(r);
			TableRow line = new TableRow(getContext());
			for (int i = 0; i < cols.size(); i++) {
				line.addView(cell(rec.getString(((ControlInfo) cols.get(i)).getFieldId())));
			}
			final int index = r;
			line.setClickable(true);
			line.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					select(index);
				}
			});
			body.addView(line);
		}
	}

	/** Selects row index and runs the "select" actions. */
	public void select(int index) {
		if (selected >= 0 && selected + 1 < body.getChildCount()) {
			body.getChildAt(selected + 1).setBackgroundColor(Color.TRANSPARENT);
		}
		selected = index;
		body.getChildAt(index + 1).setBackgroundColor(Color.DKGRAY);
		EmActionManager.getInstance().doAction(this, EmAction.ACTION_ONSELECT);
	}

	public DataRecord getSelectedRecord() {
		return data != null && selected >= 0 && selected < data.size() ? (DataRecord) data.get(selected) : null;
	}

	@Override
	public DataRecord getCurrentRecord() {
		return getSelectedRecord();
	}

	public boolean isAllSelected() {
		return data != null && data.size() > 0 && checked.size() == data.size();
	}

	public void selectAll() {
		checked.clear();
		if (data != null) {
			checked.addAll(data);
		}
	}

	public void unselectAll() {
		checked.clear();
	}

	/** The checked rows, else the selected one: what a request of the table sends. */
	@Override
	public Vector getRows() {
		if (checked.size() > 0) {
			return new Vector(checked);
		}
		Vector v = new Vector();
		DataRecord r = getSelectedRecord();
		if (r != null) {
			DataRecord copy = r.getValue();
			copy.merge(requestRecord);
			v.add(copy);
		} else if (requestRecord != null) {
			v.add(requestRecord);
		}
		return v;
	}
}
