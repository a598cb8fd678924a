/*
 * Deferred task that scrolls the settings page's scroll view down to vertical offset 2000.
 */
package cn.galvizo.ui;

final class ScrollToBottomRunnable implements Runnable {
	final CBlockSetParamPage page;

	ScrollToBottomRunnable(CBlockSetParamPage page) {
		this.page = page;
	}

	public void run() {
		page.scrollView.scrollTo(0, 2000);
	}
}
