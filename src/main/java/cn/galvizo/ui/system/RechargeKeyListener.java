/*
 * Key handler that forwards every key event to OnYmEditBoxKeyEvent with the block's m_ymEditBox,
 * not the view it is attached to, and always reports the key consumed.
 */
package cn.galvizo.ui.system;

import android.view.KeyEvent;
import android.view.View;

final class RechargeKeyListener implements View.OnKeyListener {
	final CBlockSystemRecharge rechargeBlock;

	RechargeKeyListener(CBlockSystemRecharge block) {
		rechargeBlock = block;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		rechargeBlock.OnYmEditBoxKeyEvent(rechargeBlock.m_ymEditBox,
				keyCode, event);
		return true;
	}

}
