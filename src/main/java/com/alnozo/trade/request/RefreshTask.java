/*
 * Refreshes the given control when run on its handler; a null control is ignored.
 */
package com.alnozo.trade.request;

import com.alnozo.trade.ctrls.ui.EmClassCtrl;

/**
 * 
 * 刷新界面的任务
 *
 */
final class RefreshTask implements Runnable {
	
	private final EmClassCtrl ctrl;
	
	RefreshTask(EmClassCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public final void run() {
		if (null != ctrl) {
			ctrl.refresh();
		}
	}
}
