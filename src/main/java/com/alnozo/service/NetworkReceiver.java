package com.alnozo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.galvizo.Globals;

final class NetworkReceiver extends BroadcastReceiver {
  
  NetworkReceiver(SWAlertMessageGetor alertService) {
	service = alertService;}
  
  final SWAlertMessageGetor service;
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE; a device without one
    // reports null for it.
    NetworkInfo wifiInfo = ((ConnectivityManager)this.service.getSystemService("connectivity")).getNetworkInfo(1);
    NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.DISCONNECTED;
    // Starts as the non-connected wifi state, so a missing mobile network counts as not connected.
    NetworkInfo.State dataState = wifiState;
    if(NetworkInfo.State.CONNECTED == wifiState){
      Globals.networkConnected = true;
    }else{
      Globals.networkConnected = false;
      if(((ConnectivityManager)this.service.getSystemService("connectivity")).getNetworkInfo(0) != null){
        dataState = ((ConnectivityManager)this.service.getSystemService("connectivity")).getNetworkInfo(0).getState();
      }
      if(NetworkInfo.State.CONNECTED == dataState){
    	  Globals.networkConnected  = false;
      }
    }    
  }
}
