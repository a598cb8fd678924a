/*
 * Click handler that calls HideYmEditInput on its CBlockSystemRecharge, then clears the clicked
 * view's pressed state.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class RechargeHideInputListener implements View.OnClickListener {
	final CBlockSystemRecharge rechargeBlock;

	RechargeHideInputListener(CBlockSystemRecharge block) {
		rechargeBlock = block;
	}

	@Override
	public final void onClick(View v) {
		rechargeBlock.HideYmEditInput();
		v.setPressed(false);
	}
}
