/*
 * Runnable that, when run, calls styleNotice on the CBlockSystemAccount it was built with.
 */
package cn.galvizo.ui.system;

final class AccountRefreshTask implements Runnable {
	final CBlockSystemAccount accountBlock;

	AccountRefreshTask(CBlockSystemAccount block) {
		accountBlock = block;
	}

	@Override
	public final void run() {
		accountBlock.styleNotice();
	}

}
