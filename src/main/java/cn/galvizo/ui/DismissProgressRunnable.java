/*
 * Dismisses the card block's progress dialog when one exists; otherwise does nothing.
 */
package cn.galvizo.ui;

final class DismissProgressRunnable implements Runnable {
	final CBlockCard card;

	DismissProgressRunnable(CBlockCard block) {
		this.card = block;
	}

	public final void run() {
		if (card.m_progress != null)
			card.m_progress.dismiss();
	}
}
