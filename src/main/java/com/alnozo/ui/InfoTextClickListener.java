package com.alnozo.ui;

import android.view.View;

/**
 * Click handler that calls switchItem(-1) on its SWInfoText, the opposite direction of the +1
 * action listener.
 */
final class InfoTextClickListener implements View.OnClickListener {
	final SWInfoText infoText;
	InfoTextClickListener(SWInfoText infoText) {
		this.infoText=infoText;
	}

	@Override
	public void onClick(View v) {
		infoText.switchItem(-1);
	}
}
