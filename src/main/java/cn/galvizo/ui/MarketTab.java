package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnozo.stock.R;

import java.util.HashMap;
import java.util.Vector;

/**
 * The row of market tabs over the home trend chart (market_tab): one cell per item map, each cell
 * holding the text views of the given ids (name, price, change), filled by the listener's bindRow.
 * A tap on a cell, and the first fill, go to the listener's selectTab.
 */
public class MarketTab extends LinearLayout {
	private int[] m_ids = new int[0];
	private Vector m_items;
	private ListRowBinder m_listener;
	private boolean m_bRefreshing;
	private int m_nSelected = -1;

	public MarketTab(Context context) {
		super(context);
	}

	public MarketTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The ids of each cell's text views, in the order the cells show them, and the items. */
	public void setItems(int[] ids, Vector items) {
		m_ids = ids == null ? new int[0] : ids;
		setItems(items);
	}

	/** The item maps (keyed by view id), one per tab; rebuilds the cells. */
	public void setItems(Vector items) {
		m_items = items;
		int count = items == null ? 0 : items.size();
		while (getChildCount() > count)
			removeViewAt(getChildCount() - 1);
		while (getChildCount() < count)
			addView(createCell(getChildCount()));
		layoutTabs();
		for (int i = 0; i < count; i++) {
			if (m_listener != null)
				m_listener.bindRow(getChildAt(i), m_ids, (HashMap) items.get(i));
		}
		if (count > 0 && (m_nSelected < 0 || m_nSelected >= count || !m_bRefreshing))
			select(m_nSelected >= 0 && m_nSelected < count ? m_nSelected : 0);
	}

	/** True while the items come from a repeated (timed) refresh rather than a new list. */
	public void setRefreshing(boolean refreshing) {
		m_bRefreshing = refreshing;
	}

	public void setOnTabListener(ListRowBinder listener) {
		m_listener = listener;
	}

	/** Spreads the cells evenly over the row. */
	public void layoutTabs() {
		setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < getChildCount(); i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
			getChildAt(i).setLayoutParams(lp);
		}
	}

	public void showTabs() {
		setVisibility(View.VISIBLE);
	}

	/** Whether the tabs are on screen, so a picked tab's data is worth requesting. */
	public boolean isActive() {
		return isShown();
	}

	private View createCell(final int index) {
		LinearLayout cell = new LinearLayout(getContext());
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		cell.setBackgroundResource(R.drawable.tx_markettab_item_default);
		for (int i = 0; i < m_ids.length; i++) {
			TextView tv = new TextView(getContext());
			tv.setId(m_ids[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			cell.addView(tv);
		}
		cell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				select(index);
			}
		});
		return cell;
	}

	private void select(int index) {
		m_nSelected = index;
		if (m_listener != null && getChildCount() > 0)
			m_listener.selectTab(this, index, index);
	}
}
