/*
 * Deferred task that dismisses the order block's progress dialog, if present, and then shows the
 * message in an alert with an empty title.
 */
package cn.galvizo.ui;

final class ShowOrderAlertRunnable implements Runnable {
	final CBlockTelOrder order;
	private final String message;

	ShowOrderAlertRunnable(CBlockTelOrder order, String message) {
		this.order = order;
		this.message = message;
	}

	public void run() {
		if (order.m_progress != null) {
			order.m_progress.dismiss();
		}
		order.ShowAlert("", message, "确定");
	}
}
