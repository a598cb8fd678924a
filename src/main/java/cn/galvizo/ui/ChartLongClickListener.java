/*
 * Turns a long press on a chart view into an onKeyDown call with KEYCODE_UNKNOWN and a null event,
 * and always reports the press as consumed.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

public final class ChartLongClickListener implements View.OnLongClickListener {
	final CBlockPic chart;

	protected ChartLongClickListener(CBlockPic chart) {
		this.chart = chart;
	}

	public final boolean onLongClick(View view) {
		chart.onKeyDown(KeyEvent.KEYCODE_UNKNOWN, null);
		return true;
	}
}
