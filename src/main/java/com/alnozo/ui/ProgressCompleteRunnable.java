/*
 * Run on the UI thread after the start page's progress loop ends; only when progress has reached
 * 100 does it send message 0 to the page handler, which may then open the register page.
 */
package com.alnozo.ui;

import android.os.Message;

final class ProgressCompleteRunnable  implements Runnable {
	final StartPageProgressRunnable parent;
	ProgressCompleteRunnable(StartPageProgressRunnable parent) {
		this.parent=parent;
	}
	
	@Override
	public void run() {
		if(parent.page.progress>=100){
			Message message = new Message();
			message.what = 0;
			parent.page.handler.sendMessage(message);
		}
	}
}
