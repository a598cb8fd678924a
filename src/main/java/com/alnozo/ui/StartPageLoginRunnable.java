package com.alnozo.ui;

import android.os.Message;
import android.util.Log;

import cn.galvizo.Globals;

/**
 * When the page is not ready, sends message 0 so the handler can open the register page and moves
 * progressCounter to maxProgress - 1; when the phone is registered with an 11-character user name,
 * starts the login request once.
 */
final  class  StartPageLoginRunnable implements Runnable{

	final SWStartPage page;
	
	StartPageLoginRunnable(SWStartPage page) {
		this.page=page;
	}

	@Override
	public void run() {

		if (!page.isReady()) {
			Message message = new Message();
			message.what = 0;
			page.handler.sendMessage(message);
			page.progressCounter = page.maxProgress - 1;
		} else if (page.isPhoneRegistered() && Globals.userName != null
				&& Globals.userName.length() == 11) {
			if (!page.startupDone) {
				page.hintView.setText("正在登录...");
				Log.e("SWStartPage", "RequestData()=============");
				page.RequestData();
				// A true startupDone also makes StartPageProgressRunnable skip posting its
				// completion runnable.
				page.startupDone = true;
			}
		}
	}
}
