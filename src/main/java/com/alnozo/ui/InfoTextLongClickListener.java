/*
 * Returning true marks the long click as consumed, so the view's default long-press handling does
 * not run.
 */
package com.alnozo.ui;

import android.view.View;

final class InfoTextLongClickListener implements View.OnLongClickListener {
	final SWInfoText infoText;
	InfoTextLongClickListener(SWInfoText infoText) {
		this.infoText=infoText;
	}
	@Override
	public boolean onLongClick(View v) {
		return true;
	}

}
