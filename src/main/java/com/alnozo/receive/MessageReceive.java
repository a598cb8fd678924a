/*
 * Broadcast receiver that copies a message state, which defaults to 1 when absent, and a message
 * count string from each incoming intent into its own fields.
 */
package com.alnozo.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnozo.service.MessageGetor;

public class MessageReceive extends BroadcastReceiver {
	private int msgState;
	private String msgCount;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null){
			msgState = intent.getIntExtra(MessageGetor.msgStateKey,1);
			msgCount = intent.getStringExtra(MessageGetor.msgCountKey);
		}
	}
}
