/*
 * On any focus change, gained or lost, moves the cursor of the login's passwordEdit to the end of
 * its text, but only when that text is not empty.
 */
package cn.galvizo.ui;

import android.view.View;

final class LoginPhoneFocusListener implements View.OnFocusChangeListener {
	final CBlockLogin login;
		LoginPhoneFocusListener(CBlockLogin blockLogin) {
		login = blockLogin;
	}

		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			String usernameText = login.passwordEdit.getText().toString();
			if (usernameText != null && usernameText.length() > 0) {
				login.passwordEdit.setSelection(usernameText.length());
			}
	}
}
