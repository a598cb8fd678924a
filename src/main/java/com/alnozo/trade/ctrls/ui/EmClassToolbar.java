package com.alnozo.trade.ctrls.ui;

import android.content.Context;

/**
 * A bar of the page's commands (type "toolbar" is made as its grid menu form,
 * {@link EmClassGridMenu}).
 */
public class EmClassToolbar extends EmClassCtrl {
	public EmClassToolbar(Context context) {
		super(context);
	}

	/** Handles the back key; false when there is nothing to go back from. */
	public boolean handleBack() {
		return false;
	}
}
