package com.alnozo.service;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{
  
  MessageHandler(MessageGetor paramMasterInfoService) {
	service = paramMasterInfoService;}
  
  final MessageGetor service;
  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default: 
      break;
    case 0: 
      // what 0 stores the client's reply Messenger and starts the first poll; other codes only
      // reach the superclass.
      this.service.clientMessenger = paramMessage.replyTo;
      this.service.handler.post(this.service.pollRunnable);
    }
    super.handleMessage(paramMessage);
  }
}
