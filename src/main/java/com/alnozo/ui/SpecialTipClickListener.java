package com.alnozo.ui;

import android.view.View;

/**
 * Click handler that makes its SWSpecialTip reload through reloadData.
 */
final class SpecialTipClickListener implements View.OnClickListener{
	final SWSpecialTip tip;

	SpecialTipClickListener(SWSpecialTip tip) {
		this.tip=tip;
	}
	@Override
	public void onClick(View v) {
		tip.reloadData();
	}
}
