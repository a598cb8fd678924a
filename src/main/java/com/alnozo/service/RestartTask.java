/*
 * Runnable posted by SWAlertMessageGetor.scheduleNextFetch that sends a START intent through
 * start, using the current static userId and freshTime.
 */
package com.alnozo.service;

import android.content.Context;

final class RestartTask implements Runnable {
	
	  final SWAlertMessageGetor service;
	  private final Context context;
	  
	  RestartTask(SWAlertMessageGetor service, Context context){
	    this.service = service;
	    this.context = context;	    
	  }	  
	  @Override
	  public final void run(){
		  SWAlertMessageGetor.start(this.context, SWAlertMessageGetor.userId, SWAlertMessageGetor.freshTime);
	  }
}
