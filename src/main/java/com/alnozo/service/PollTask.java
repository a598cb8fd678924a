/*
 * Runnable behind each MessageGetor poll: it stops the service once closeFlag is not "0", and
 * otherwise sends the next request.
 */
package com.alnozo.service;

final class PollTask implements Runnable {
	  final MessageGetor service;
	  
	  PollTask(MessageGetor service){
		  this.service = service;		  
	  }
	  @Override
	  public final void run(){
	    if(!this.service.closeFlag.equals("0")){
	    	this.service.stopSelf();    	
	    }else{
	    	this.service.requestMasterInfo();
	    }	    
	  }
	}
