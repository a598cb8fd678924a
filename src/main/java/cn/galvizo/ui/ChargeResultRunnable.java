/*
 * Dismisses the card block's progress dialog when one exists, then shows the result message in an
 * alert with fixed labels.
 */
package cn.galvizo.ui;

final class ChargeResultRunnable implements Runnable {
	private final String message;
	final CBlockCard card;

	ChargeResultRunnable(CBlockCard card, String message) {
		this.card = card;
		this.message = message;
	}

	public final void run() {
		if (card.m_progress != null)
			card.m_progress.dismiss();
		card.ShowAlert("软件充值", this.message, "确定");
	}
}
