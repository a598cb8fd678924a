/*
 * On any focus change, gained or lost, moves the cursor of the login's usernameEdit to the end of
 * its text; when the text is empty, the field is left untouched.
 */
package cn.galvizo.ui;

import android.view.View;

final class LoginPasswordFocusListener implements View.OnFocusChangeListener {
	final CBlockLogin login;

		LoginPasswordFocusListener(CBlockLogin blockLogin) {
		login = blockLogin;
	}

		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			String passwordText = login.usernameEdit.getText().toString();
			if (passwordText != null && passwordText.length() > 0) {
				login.usernameEdit.setSelection(passwordText.length());
			}
	}
}
