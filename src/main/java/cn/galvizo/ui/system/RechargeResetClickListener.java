/*
 * Click handler that hides the block's input with HideYmEditInput before calling submitRecharge.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class RechargeResetClickListener implements View.OnClickListener {
	final CBlockSystemRecharge rechargeBlock;

	RechargeResetClickListener(CBlockSystemRecharge block) {
		rechargeBlock = block;
	}

	@Override
	public final void onClick(View v) {
		rechargeBlock.HideYmEditInput();
		rechargeBlock.submitRecharge();
	}
}
