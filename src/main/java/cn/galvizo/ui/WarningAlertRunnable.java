/*
 * Dismisses the card block's progress dialog if one exists, then shows the stored message in an
 * alert with fixed labels.
 */
package cn.galvizo.ui;

final class WarningAlertRunnable implements Runnable {
	final CBlockCard card;
	private final String message;

	WarningAlertRunnable(CBlockCard block, String message) {
		this.card = block;
		this.message = message;
	}

	public final void run() {
		if (card.m_progress != null)
			card.m_progress.dismiss();
		card.ShowAlert("温馨提示", this.message, "确定");
	}
}
