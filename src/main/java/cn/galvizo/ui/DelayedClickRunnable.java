/*
 * Runnable that simulates a click on its owner's block m_rlJY view when that view exists.
 */
package cn.galvizo.ui;

final class DelayedClickRunnable implements Runnable {

	final BlockBackClickListener owner;

	DelayedClickRunnable(final BlockBackClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if(owner.block.m_rlJY != null) {
			owner.block.m_rlJY.performClick();
		}
	}
}
