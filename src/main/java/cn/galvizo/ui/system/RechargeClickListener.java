/*
 * Resets the recharge block's pager and then rebuilds the recharge view, so the view is built from
 * the pager's reset state.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class RechargeClickListener implements View.OnClickListener {

	public RechargeClickListener(CBlockSystemRecharge recharge) {
		this.owner = recharge;
	}

	private final CBlockSystemRecharge owner;

	@Override
	public final void onClick(View v) {
		owner.pager.reset();
		owner.setupRechargeView();
	}

}
