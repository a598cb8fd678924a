package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One page of a ymScrollPageBar: a row of entries that shares the bar's width.
 */
public class CScrollItemPage extends LinearLayout {

	public CScrollItemPage(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public CScrollItemPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}
}
