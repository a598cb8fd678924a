/*
 * Connectivity-change receiver registered by SWAlertMessageGetor.onCreate that updates
 * Globals.networkConnected on each broadcast; the flag is set true only when the wifi network
 * reports CONNECTED.
 */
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
    // A device without a wifi or mobile network reports null for it.
    NetworkInfo wifiInfo = ((ConnectivityManager)this.service.getSystemService("connectivity")).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.DISCONNECTED;
    // Starts as the wifi state and is replaced by the mobile network's state when the device
    // reports a mobile network.
    NetworkInfo.State dataState = wifiState;
    if(NetworkInfo.State.CONNECTED == wifiState){
      Globals.networkConnected = true;
    }else{
      // Cleared first, so any non-connected wifi state leaves the flag false.
      Globals.networkConnected = false;
      if(((ConnectivityManager)this.service.getSystemService("connectivity")).getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null){
        dataState = ((ConnectivityManager)this.service.getSystemService("connectivity")).getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
      }
      if(NetworkInfo.State.CONNECTED == dataState){
    	  Globals.networkConnected  = false;
      }
    }    
  }
}
