/*
 * Deferred task that cancels the manager's progress dialog, if present, and then rebuilds its
 * content view.
 */
package cn.galvizo.ui;

final class ManagerRefreshRunnable implements Runnable {
	final CBlockTelOrderManager manager;

	ManagerRefreshRunnable(CBlockTelOrderManager manager) {
		this.manager = manager;
	}

	public void run() {
		if (manager.m_progress != null) {
			manager.m_progress.cancel();
		}
		manager.SetContentView();
	}
}
