/*
 * Returning true consumes every long click on the attached view, so no default long-press action
 * runs.
 */
package com.alnozo.ui;

import android.view.View;

final class WebViewLongClickListener implements View.OnLongClickListener {
	final SWWebViewPage page;
	WebViewLongClickListener(SWWebViewPage page) {
		this.page=page;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}

}
