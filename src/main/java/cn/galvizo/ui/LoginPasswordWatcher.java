/*
 * Text watcher that copies the whole text into the login's initialUsername after every edit. The
 * before-change and on-change callbacks do nothing, so only the final text is kept.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginPasswordWatcher implements TextWatcher {
	final CBlockLogin login;

		LoginPasswordWatcher(CBlockLogin blockLogin) {
		login = blockLogin;
	}

		@Override
		public final void afterTextChanged(Editable editable) {
			login.initialUsername = editable.toString();
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before,
				int count) {
	}
}
