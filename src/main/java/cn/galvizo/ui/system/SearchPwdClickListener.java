/*
 * Sends the password block's phoneNumber to registerBySMS; before any reply has been read, that
 * value is null.
 */
package cn.galvizo.ui.system;

import android.view.View;

final class SearchPwdClickListener implements View.OnClickListener {

	public SearchPwdClickListener(CBlockSystemSearchPWD pwd) {
		this.owner = pwd;
	}

	private final CBlockSystemSearchPWD owner;

	@Override
	public final void onClick(View v) {
		owner.registerBySMS(owner.phoneNumber);
	}

}
