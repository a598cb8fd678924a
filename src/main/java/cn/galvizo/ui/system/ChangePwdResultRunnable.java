/*
 * Runs after a password-change reply and dismisses the progress dialog. When resultCode is 0, it
 * stores the new value in Globals.userToken, clears the old, new and repeat input fields, sets
 * Globals.fullScreen and saves settings through CStock. Every result code, success or not, then
 * shows an alert with the given title and message.
 */
package cn.galvizo.ui.system;

import cn.galvizo.Globals;
import cn.galvizo.level2.CStock;

final class ChangePwdResultRunnable implements Runnable {
	private final String resultTitle;
	private final String resultMessage;
	private final short resultCode;

	public ChangePwdResultRunnable(CBlockChangePwd pwd, short result,
			String resultName, String resultObject) {
		this.owner = pwd;
		this.resultCode = result;
		this.resultTitle = resultName;
		this.resultMessage = resultObject;
	}

	private final CBlockChangePwd owner;

	@Override
	public final void run() {
		if (owner.m_progress != null) {
			owner.m_progress.dismiss();
		}

		if (resultCode == 0) {
			// The new value is read before the fields are cleared below; clearing first would
			// store an empty token.
			if (owner.newValueEdit.getText() != null)
				Globals.userToken = owner.newValueEdit.getText()
						.toString().trim();

			if (owner.oldValueEdit != null)
				owner.oldValueEdit.setText("");

			if (owner.newValueEdit != null)
				owner.newValueEdit.setText("");

			if (owner.renewValueEdit != null)
				owner.renewValueEdit.setText("");

			Globals.fullScreen = true;
			CStock.instance.saveSettingIfNeeded();
		}
		owner.ShowAlert(resultTitle, resultMessage, "确定", true);
	}

}
