/*
 * Checks the login form when the login button is clicked, then either enters anonymously or writes
 * the phone number and password into Globals and calls doLogin; clicks on other views do nothing.
 * The anonymous path needs dataStatus 0, both fields blank and productCode 399 or 486. Otherwise
 * the phone must be empty or exactly 11 characters long, and an 11-character phone needs a
 * non-empty password.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.Toast;

import cn.galvizo.AppFlags;
import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.level2.CStock;

final class LoginSubmitClick implements View.OnClickListener {
	final CBlockLogin login;

		LoginSubmitClick(CBlockLogin blockLogin) {
		login = blockLogin;
	}

		@Override
		public final void onClick(final View v) {
			final String msg1 = "您输入的手机号有错误，请重新输入。";
			final String msg2 = "您输入的密码为空，请重新输入。";
			
			if(v.equals(login.loginButton)){
				if((Globals.dataStatus == 0
						&& ((login.usernameEdit.getEditableText().toString().trim()).length() == 0)
						&& ((login.passwordEdit.getEditableText().toString().trim()).length() == 0))
						&& ((Globals.productCode == 399 || Globals.productCode == 486))){
						//无手机号，密码
						
						login.OnHomePage();
						CharSequence text = "您已匿名登录成功";
						Toast toast = Toast.makeText(login.getContext(), text, Toast.LENGTH_LONG);
						toast.show();
				}else{
					String phoneNum = login.usernameEdit.getText().toString().trim();
					int phoneNumLen = phoneNum.length();
					
					// Lengths 1 to 10 get an alert. Lengths above 11 match neither branch, so a
					// 12-character entry does nothing at all.
					if(phoneNumLen < 11 && phoneNumLen > 0){
						login.ShowAlert("温馨提示",msg1, "确定");
						return;
					}
					else if(phoneNumLen == 11 || phoneNumLen == 0){
						if(phoneNumLen == 11){
							// The password is checked untrimmed here: a password of only spaces
							// passes, while the stored token is trimmed to empty.
							if(login.passwordEdit.getText().toString().length() == 0){
								login.ShowAlert("温馨提示", msg2, "确定");
								return;
							}
						}
						// A changed user name sets autoLoad, which later decides whether
						// entrustTrade runs.
						if(!(Globals.userName.equals(phoneNum))) Globals.autoLoad = true;
						Globals.userName = phoneNum;
						Globals.userToken = login.passwordEdit.getText().toString().trim();
						// An empty phone means a guest login keyed by the device IMEI, with
						// dataStatus 0. Otherwise, when dataStatus is 0, settings are loaded and
						// the name and token are written again after loadSetting.
						if(Globals.userName.length() == 0){
							Globals.lastUser = CStock.getImei();
							Globals.dataStatus = 0;
						}else if(Globals.dataStatus == 0){
							CStock.instance.loadSetting();
							Globals.userName = phoneNum;
							Globals.userToken = login.passwordEdit.getText().toString().trim();
						}
						// An empty phone marks the ZXG list as already synced; an account login
						// leaves it unsynced.
						if( 0 == phoneNumLen ){
							CBlockReadZXG.synced = true;
						}else{
							CBlockReadZXG.synced = false;
						}
						
						Globals.isPortrait = false;
						Globals.permissionFlags = 0x00;
						// entrustTrade runs only when all four conditions hold. autoSave is then
						// cleared, so the call does not repeat until autoSave is set again.
						if((CStock.instance != null) && AppFlags.enabled
								&& Globals.autoLoad && Globals.autoSave) {
							CStock.instance
									.entrustTrade((byte) 4, null);
							Globals.autoSave = false;
						}
						if (StockFrameManager.instance.homeMenu!=null) {
							StockFrameManager.instance.homeMenu.m_bJustIO = true;
						}
						login.doLogin();
					}
				}
			}
	}
}
