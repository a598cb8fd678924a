/*
 * Click handler that asks the frame manager singleton to go back and refresh.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockFrameManager;

final class ReconnectClick implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		StockFrameManager.instance.goBackAndRefresh();
	}
}
