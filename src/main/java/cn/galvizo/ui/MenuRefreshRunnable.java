/*
 * Runnable that dismisses the menu's progress dialog if there is one, then sets the market tab's
 * refreshing state and gives it the current tabItems.
 */
package cn.galvizo.ui;

final class MenuRefreshRunnable implements Runnable {
	private final boolean refresh;

	final CBlockMenu3 menu;

	MenuRefreshRunnable(CBlockMenu3 blockMenu3, boolean refresh) {
		menu = blockMenu3;
		this.refresh = refresh;
	}

	@Override
	public final void run() {
		if (menu.m_progress != null) {
			menu.m_progress.dismiss();
		}

		if (menu.marketTab != null) {
			menu.marketTab.setRefreshing(refresh);
			menu.marketTab.setItems(menu.tabItems);
			
		}
	}
}
