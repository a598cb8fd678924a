/*
 * Runnable that closes the tip's progress dialog and then shows a notice, up to a limit kept in
 * CBlockTip's shared holders. A nonzero Globals.dataStatus gets the operation tip with the stored
 * mode and message, and zero gets the login dialog.
 */
package cn.galvizo.ui;

import cn.galvizo.Globals;
import cn.galvizo.Analytics;

import com.alnozo.stock.R;

final class ShowTipRunnable implements Runnable {

	final CBlockTip tip;
	private final short mode;
	private final String message;

	ShowTipRunnable(final CBlockTip tip, final short mode, final String message) {
		this.tip = tip;
		this.mode = mode;
		this.message = message;
	}

	@Override
	public final void run() {
		if(tip.m_progress != null) {
			tip.m_progress.dismiss();
		}
		if(Globals.dataStatus != 0) {
			// sZeroHolder counts the notices shown and sOneHolder caps them; with a cap of 1, only
			// the first run shows anything.
			if(CBlockTip.sZeroHolder[0] < CBlockTip.sOneHolder[0]) {
				CBlockTip.sZeroHolder[0]++;
				tip.OperationTip(tip.m_blockBack, 101, tip.m_strOutofTest, mode, message);
			}
		} else {
			if(CBlockTip.sZeroHolder[0] < CBlockTip.sOneHolder[0]) {
				CBlockTip.sZeroHolder[0]++;
				DialogHelper.showLogin(Analytics.context, R.string.login_notice_title_features, R.string.login_notice_tomorrow_notice, R.layout.cstock_login_frame_c, 3);
			}
		}
	}
}
