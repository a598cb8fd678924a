/*
 * Deferred task that shows the stored message on the manager block as an alert with an empty title
 * and one confirm button.
 */
package cn.galvizo.ui;

final class ManagerAlertRunnable implements Runnable {
	final CBlockTelOrderManager manager;
	private final String message;

	ManagerAlertRunnable(CBlockTelOrderManager manager, String message) {
		this.manager = manager;
		this.message = message;
	}

	public void run() {
		manager.ShowAlert("", message, "确定");
	}
}
