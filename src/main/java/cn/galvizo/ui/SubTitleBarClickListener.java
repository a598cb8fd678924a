/*
 * Click handler that tells the order block's subtitle bar to select the clicked tab view.
 */
package cn.galvizo.ui;

import android.view.View;

final class SubTitleBarClickListener implements View.OnClickListener {
	final CBlockTelOrder order;

	SubTitleBarClickListener(CBlockTelOrder order) {
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		order.m_SubTitleBar.selectTab(v);
	}
}
