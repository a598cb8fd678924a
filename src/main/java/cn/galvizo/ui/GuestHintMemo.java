/*
 * Memo used by LoginGuestRunnable. Its setTipText writes the SMS password hint into the login
 * block's errorMessage instead of showing a tip, and its OperationTip returns false without
 * acting.
 */
package cn.galvizo.ui;

import android.content.Context;

final class GuestHintMemo extends CBlockMemo {
		final LoginGuestRunnable owner;

		GuestHintMemo(LoginGuestRunnable loginGuestRunnable,
				Context context) {
			super(context);
			this.owner = loginGuestRunnable;
		}

		@Override
		public final boolean OperationTip(CBlock block, int type, String message,
				short flag, String number) {
			return false;
		}

		@Override
		protected final void setTipText(String firstNumber, String secondNumber) {
			// When one number is empty, the other is used alone, and when both are empty the
			// message is empty. Two equal numbers appear once, and different ones are joined with
			// 或; for example, "1" and "2" give "...A到1或2".
			if ((firstNumber.length() == 0) || (secondNumber.length() == 0))
				if (firstNumber.length() != 0)
					this.owner.login.errorMessage = "如果您尚未获取密码或忘记密码，请编辑短信发送A到"
							+ firstNumber;
				else if (secondNumber.length() != 0)
					this.owner.login.errorMessage = "如果您尚未获取密码或忘记密码，请编辑短信发送A到"
							+ secondNumber;
				else
					this.owner.login.errorMessage = "";
			else if (firstNumber.equals(secondNumber))
				this.owner.login.errorMessage = "如果您尚未获取密码或忘记密码，请编辑短信发送A到"
						+ firstNumber;
			else
				this.owner.login.errorMessage = "如果您尚未获取密码或忘记密码，请编辑短信发送A到"
						+ firstNumber + "或" + secondNumber;
		}
	}
