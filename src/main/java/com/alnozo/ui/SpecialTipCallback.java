/*
 * Forwards the pull listener's refresh callback to refreshData on the SWSpecialTip.
 */
package com.alnozo.ui;

import cn.galvizo.ctrl.PullListener;

final class SpecialTipCallback implements PullListener {
	final SWSpecialTip tip;

	SpecialTipCallback(SWSpecialTip tip) {
		this.tip=tip;

	}

	@Override
	public void onRefresh() {
		tip.refreshData();
	}
}
