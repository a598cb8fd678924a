/*
 * Runnable that simulates a click on the block's m_CxgpView when that view exists and does nothing
 * otherwise.
 */
package cn.galvizo.ui;

final class SearchDialogRunnable implements Runnable {
	final BlockSearchClick block;

	SearchDialogRunnable(BlockSearchClick blockSearchClick) {
		block = blockSearchClick;
	}

	@Override
	public final void run() {
		if (block.block.m_CxgpView != null) {
			block.block.m_CxgpView.performClick();
		}
	}
}
