/*
 * Keeps one child visible at a time, tracked by an index into the children; stepping forward or
 * back moves the index within bounds.
 */
package com.alnozo.trade.ctrls.ui;

import android.content.Context;
import android.view.View;

/**
 * Shows one of its child pages at a time (type "stack"); showNext / showPrev page through them.
 */
public class EmClassStackPage extends EmClassCtrl {
	private int current = 0;

	public EmClassStackPage(Context context) {
		super(context);
	}

	@Override
	public void buildViews() {
		super.buildViews();
		// Runs after the superclass has built the children, so the first page shows and the rest
		// are GONE.
		showIndex(0);
	}

	private void showIndex(int index) {
		current = index;
		for (int i = 0; i < children.size(); i++) {
			((EmBaseCtrl) children.get(i)).setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}

	public boolean hasNext() {
		// For example, with three children and current at 2, 2+1<3 fails, so there is no next
		// page.
		return current + 1 < children.size();
	}

	public boolean hasPrev() {
		return current > 0;
	}

	public boolean showNext() {
		if (!hasNext()) {
			return false;
		}
		showIndex(current + 1);
		return true;
	}

	public boolean showPrev() {
		if (!hasPrev()) {
			return false;
		}
		showIndex(current - 1);
		return true;
	}
}
