package cn.galvizo.ui.system;

import android.view.View;

/**
 * The submit button of the change-password page: sends the request once the input is valid.
 */
final class ChangePwdSubmitListener implements View.OnClickListener {
	final CBlockChangePwd changePwd;

	ChangePwdSubmitListener(CBlockChangePwd changePwd) {
		this.changePwd = changePwd;
	}

	@Override
	public final void onClick(View v) {
		if (changePwd.checkInput()) {
			changePwd.submitRequest();
		}
	}
}
