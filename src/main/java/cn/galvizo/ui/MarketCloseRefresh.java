package cn.galvizo.ui;

/**
 * Refreshes the grid according to whether the market is closed.
 */
final class MarketCloseRefresh implements Runnable {
	final CBlockGrid grid;

	MarketCloseRefresh(CBlockGrid blockgrid) {
		grid = blockgrid;
	}

	@Override
	public final void run() {
		grid.refreshView(grid.isCloseMarket(grid.timeoutValue));
	}
}
