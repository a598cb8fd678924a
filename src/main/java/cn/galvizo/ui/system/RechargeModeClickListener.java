/*
 * Click handler that sets the block's isPcLayout to the flag fixed at construction, calls
 * hideBuyerSections, then refreshes the block's pager screen.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class RechargeModeClickListener implements View.OnClickListener {
	final CBlockSystemRecharge rechargeBlock;
	private final boolean enabled;

	RechargeModeClickListener(CBlockSystemRecharge block, boolean b) {
		rechargeBlock = block;
		enabled = b;
	}

	@Override
	public final void onClick(View v) {
		rechargeBlock.isPcLayout = enabled;
		rechargeBlock.hideBuyerSections();
		rechargeBlock.pager.refreshScreen();
	}

}
