/*
 * Passes every click on its view to the recharge block's OnHomePage.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class HomePageClickListener implements View.OnClickListener {

	public HomePageClickListener(CBlockSystemRecharge recharge) {
		this.owner = recharge;
	}

	private final CBlockSystemRecharge owner;

	@Override
	public final void onClick(View v) {
		owner.OnHomePage();
	}

}
