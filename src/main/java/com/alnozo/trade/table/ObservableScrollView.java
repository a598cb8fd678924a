package com.alnozo.trade.table;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The scroll view that a {@link ScrollListener} is told about.
 */
public class ObservableScrollView extends ScrollView {
	public ObservableScrollView(Context context) {
		super(context);
	}
}
