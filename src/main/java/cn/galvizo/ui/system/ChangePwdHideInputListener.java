/*
 * Click handler that calls HideYmEditInput on its CBlockChangePwd, then clears the clicked view's
 * pressed state.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class ChangePwdHideInputListener implements View.OnClickListener {
	ChangePwdHideInputListener(CBlockChangePwd block) {
		pwdBlock = block;
	}

	final CBlockChangePwd pwdBlock;

	@Override
	public final void onClick(View v) {
		pwdBlock.HideYmEditInput();
		v.setPressed(false);
	}

}
