/*
 * Click handler that passes a fixed service number to the settings page's CallPhoneNum.
 */
package cn.galvizo.ui;

import android.view.View;

final class CallServiceClickListener implements View.OnClickListener {
	final CBlockSetParamPage page;

	CallServiceClickListener(CBlockSetParamPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.CallPhoneNum("5550100");
	}
}
