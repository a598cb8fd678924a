/*
 * Copies the phone text from the register page into Globals.userName, then shows an alert for a
 * bad number, a network alert when socket requests are disabled, or otherwise resends the request.
 */
package com.alnozo.ui;

import android.text.Editable;
import android.view.View;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.level2.CStock;

final class RegisterNextClickListener implements View.OnClickListener{
	final SWRegisterPage page;
	RegisterNextClickListener(SWRegisterPage page) {
		this.page=page;
	}

	@Override
	public void onClick(View v) {
		if (page.phoneEdit != null) {
			Editable editable = page.phoneEdit.getEditableText();
			// A null editable is stored as an empty string, which then fails the length check
			// below.
			Globals.userName = (editable == null ? "" : editable.toString());
		}
		// Only the length is checked, so any 11-character text passes; if phoneEdit is null, the
		// earlier Globals.userName is what gets checked.
		if (Globals.userName == null || Globals.userName.length() != 11) {
			page.ShowAlert("温馨提示", "请输入正确的手机号", "确定");
		}else if(!SocketRequestThread.enabled){
			CStock.instance.showNetworkAlert("您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式。");
		}else {
			page.resendRequest();
		}
	
	}
}
