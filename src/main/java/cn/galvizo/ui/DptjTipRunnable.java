/*
 * Dismisses any progress dialog and resets the title, then shows a notice only while the static
 * counter maxValues[0] is below defaultValues[0]. With a nonzero Globals.dataStatus the notice is
 * an operation tip carrying the stored code and text. Otherwise it is a login dialog on the
 * current frame block.
 */
package cn.galvizo.ui;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;

import com.alnozo.stock.R;

final class DptjTipRunnable implements Runnable {
	private final short code;
	final CBlockDPTJ dptj;
	private final String text;

	DptjTipRunnable(CBlockDPTJ dptj, short msgId, String msg) {
		this.dptj = dptj;
		this.code = msgId;
		this.text = msg;
	}

	public void run() {
		if (dptj.m_progress != null) {
			dptj.m_progress.dismiss();
		}
		dptj.ReSetTitle();
		if (Globals.dataStatus != 0) {
			// The counter is static and shared by every instance, so once it reaches the limit no
			// later run shows either prompt while it stays there.
			if (CBlockDPTJ.maxValues[0] < CBlockDPTJ.defaultValues[0]) {
				CBlockDPTJ.maxValues[0]++;
				dptj.OperationTip(dptj.m_blockBack, 101, dptj.m_strOutofTest, code, text);
			}
		} else {
			if (CBlockDPTJ.maxValues[0] < CBlockDPTJ.defaultValues[0]) {
				CBlockDPTJ.maxValues[0]++;
				DialogHelper.showLogin(
						StockFrameManager.instance.currentBlock,
						R.string.login_notice_title_features,
						R.string.login_notice_tell_you_true,
						R.layout.cstock_login_frame_c, 3);
			}

		}
	}
}
