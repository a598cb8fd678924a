/*
 * Callback for scroll changes: an ObservableScrollView with a y value, or a plain ScrollView.
 */
package com.alnozo.trade.table;

import android.widget.ScrollView;

public interface ScrollListener {
	public void onScrollChanged(ObservableScrollView scrollView, int y);

	public void onScroll(ScrollView scrollView);
}
