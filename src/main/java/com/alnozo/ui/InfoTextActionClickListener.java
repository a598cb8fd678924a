package com.alnozo.ui;

import android.view.View;

/**
 * Click handler that steps its SWInfoText by +1 through switchItem, the counterpart of the -1
 * step.
 */
final class InfoTextActionClickListener implements View.OnClickListener{
	final SWInfoText infoText;
	InfoTextActionClickListener(SWInfoText infoText) {
		this.infoText=infoText;
	}

	@Override
	public void onClick(View v) {
		infoText.switchItem(1);
	}
}
