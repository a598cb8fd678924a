/*
 * Calls the chart's openMemo with a fixed code and an empty string.
 */
package cn.galvizo.ui;

final class ChartRefreshRunnable implements Runnable {
	final CBlockCurChart chart;

	ChartRefreshRunnable(CBlockCurChart chart) {
		this.chart = chart;
	}

	public final void run() {
		chart.openMemo(214, "");
	}
}
