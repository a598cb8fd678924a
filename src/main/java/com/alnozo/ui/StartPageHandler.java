package com.alnozo.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.galvizo.Globals;

/**
 * Runs start-page steps on the handler thread: code 0 opens the register page unless the phone is
 * registered and the user name has 11 characters, code 1 sets progressBar2 to arg1, and code 2
 * moves to the forward page.
 */
final class StartPageHandler extends Handler {

	final SWStartPage page;
	StartPageHandler(SWStartPage page) {
		this.page=page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if(page.isPhoneRegistered() && Globals.userName != null && Globals.userName.length() == 11){
				break;
			}
			Log.d("SWStartPage","goToRegisterPage-----------------------");
			page.openRegisterPage();
			break;
		case 1:
			page.progressBar2.setProgress(msg.arg1);
			break;
		case 2:
			Log.d("SWStartPage","startLoad-----------------------");
			page.goToForwardPage();
			break;
		}
	}
}
