/*
 * Runnable that calls setupRechargeView only when built with true, and in both cases then calls
 * addResultPage on the recharge block.
 */
package cn.galvizo.ui.system;

final class RechargeRefreshTask implements Runnable {

	final CBlockSystemRecharge rechargeBlock;
	private final boolean refresh;

	RechargeRefreshTask(CBlockSystemRecharge block, boolean update) {
		rechargeBlock = block;
		refresh = update;
	}

	@Override
	public final void run() {
		if (refresh) {
			rechargeBlock.setupRechargeView();
		}
		rechargeBlock.addResultPage();
	}

}
