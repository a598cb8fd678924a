/*
 * Handles messages sent to MessageGetor's messenger: what 0 stores the sender's replyTo as the
 * client messenger and starts polling at once; other codes are ignored.
 */
package com.alnozo.service;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{
  
  MessageHandler(MessageGetor service) {
	this.service = service;}
  
  final MessageGetor service;
  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default: 
      break;
    case 0: 
      this.service.clientMessenger = msg.replyTo;
      this.service.handler.post(this.service.pollRunnable);
    }
    super.handleMessage(msg);
  }
}
