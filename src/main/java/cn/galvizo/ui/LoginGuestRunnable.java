/*
 * Runnable that starts a GuestHintMemo for the login block with operation type 208; that memo's
 * setTipText writes into the login's errorMessage.
 */
package cn.galvizo.ui;

final class LoginGuestRunnable implements Runnable {
	final CBlockLogin login;

		LoginGuestRunnable(CBlockLogin blockLogin) {
		login = blockLogin;
	}

		@Override
		public final void run() {
			CBlockMemo memo = new GuestHintMemo(this, login
					.getContext());
			memo.setMemoParams(login, 208, 0, "");
			memo.StartSocket();
	}
}
