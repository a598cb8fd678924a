/*
 * Click handler that creates a new CBlockMemo for the login block with operation type 207 and asks
 * it to request its data.
 */
package cn.galvizo.ui;

import android.view.View;

final class LoginRegisterClick implements View.OnClickListener {
	final CBlockLogin login;
	
		LoginRegisterClick(CBlockLogin blockLogin) {
			login = blockLogin;
		}

		@Override
		public final void onClick(View v) {
			CBlockMemo memo=new CBlockMemo(login.getContext());
			memo.requestLayout();
			memo.setMemoParams(login, 207, 0, "");
			memo.RequestData();
	}
}
