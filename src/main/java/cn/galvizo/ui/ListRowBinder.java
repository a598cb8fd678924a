package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * What a MarketTab asks of its owner: fill a tab's views from its item map (keyed by view id), and
 * react when a tab is picked.
 */
public interface ListRowBinder {
	/** Puts items' texts into the views of v with the given ids. */
	void bindRow(View v, int[] ids, HashMap items);

	/** Tab index of parent was picked; position is its item in the tab list. */
	void selectTab(ViewGroup parent, int index, int position);
}
