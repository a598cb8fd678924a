/*
 * Runnable that dismisses the CBlockSystemRecharge progress dialog if one is set; a null
 * m_progress is skipped.
 */
package cn.galvizo.ui.system;

final class RechargeProgressDismissTask implements Runnable {
	final CBlockSystemRecharge rechargeBlock;

	RechargeProgressDismissTask(CBlockSystemRecharge block) {
		rechargeBlock = block;
	}

	@Override
	public final void run() {
		if (rechargeBlock.m_progress != null) {
			rechargeBlock.m_progress.dismiss();
		}
	}

}
