/*
 * Dismisses the block's progress dialog if one is set and then clears the field, so a second run
 * does nothing.
 */
package cn.galvizo.ui;

final class BlockDismissProgressRunnable implements Runnable {
	final CBlock block;

	BlockDismissProgressRunnable(CBlock block) {
		this.block = block;
	}

	public void run() {
		if (block.m_progress != null) {
			block.m_progress.dismiss();
			block.m_progress = null;
		}
	}
}
