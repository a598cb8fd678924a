/*
 * Text watcher that shows an input-error alert whenever the field's text is non-empty and
 * Globals.isDigits rejects it. Empty text never raises the alert, and the other two hooks do
 * nothing.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvizo.Globals;

final class InputAlertWatcher implements TextWatcher {
	final CBlockSetParamPage page;

	InputAlertWatcher(CBlockSetParamPage page) {
		this.page = page;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s != null && s.toString().length() > 0
				&& !Globals.isDigits(s.toString()))
			page.ShowAlert("温馨提示", "输入有误，请重新输入！", "确定");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
