/*
 * Bound service that polls a server for three kinds of text and forwards them to one client. A
 * client binds and sends a message with what 0. MessageHandler stores the sender's replyTo and
 * posts PollTask. PollTask calls requestMasterInfo, or stops the service once closeFlag is no
 * longer "0". The success callback parses the response, sends each non-empty text to the client as
 * what 1, 2 or 3, and schedules the next poll after pollDelay. The error callback also schedules
 * it, so polling continues until the service is destroyed.
 */
package com.alnozo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.galvizo.Globals;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;
import cn.galvizo.level2.CStock;
import com.alnozo.trade.order.TradeNavigator;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageGetor extends Service {	
	Handler handler = new Handler();
	public static String freshTimeKey = "freshTime";
	public static String userIdKey = "userID";
	public static String msgStateKey = "msgState";
	public static String msgCountKey = "msgCount";
	/**
	 * Poll interval in milliseconds, 10 s by default; a response with "nt" replaces it, so "nt" of
	 * "30" gives 30000.
	 */
	private int pollDelay = 10000;
	
	Messenger clientMessenger = null;
	private String bengbengText = "";
	private String marqueeText = "";
	private String envelopeText = "";	
	private TradeNavigator tradeSession;
    protected boolean started = false;
    /**
     * "0" keeps polling; any other value taken from the response's "close" field makes the next
     * PollTask run stop the service.
     */
    String closeFlag = "0";
    private Handler messageHandler = new MessageHandler(this);
    /**
     * Both callbacks check this before reposting, so a response that arrives after onDestroy does
     * not restart the loop; volatile because callbacks may run on another thread.
     */
    private volatile boolean destroyed = false;
    private Messenger messenger = new Messenger(this.messageHandler);
    Runnable pollRunnable = new PollTask(MessageGetor.this);
    	
	/**
	 * Leaves tradeSession null while CStock.instance is null; requestMasterInfo calls this again
	 * on each poll until it succeeds.
	 */
	private void initTradeSession() {
		if (CStock.instance == null) {
			return;
		}
		tradeSession = new TradeNavigator();
	}	

	private void onMasterInfoRequestError(StringRequest request) {
		if (destroyed) {
			return;
		}
		// A failed request is not retried at once; the next poll simply runs after the current
		// pollDelay.
		messageHandler.postDelayed(pollRunnable, pollDelay);
	}

	/**
	 * 获取数据更新的时间，得到相应的数据，展示出来
	 */
	private void onMasterInfoRequestSuccess(StringRequest request) {
		String bengLevelStr = "0";
		String response = (String)request.getResult();
		try {
        	JSONObject mainObj = new JSONObject(response);
        	if (mainObj.has("nt")){
        		pollDelay = Integer.valueOf(mainObj.getString("nt")) * 1000;
        	}	
        	if (mainObj.has("close")){
        		closeFlag = mainObj.getString("close");
        	}
    		if (mainObj.has("serverTime")) {
    			String serverDate = mainObj.getString("serverTime");
    			// Stripping dashes, colons and spaces turns the server time into one unbroken
    			// string; it is stored as the last-seen time of each category that had content.
    			bengLevelStr = serverDate.replace("-", "");
    			bengLevelStr = bengLevelStr.replace(":", "");
    			bengLevelStr = bengLevelStr.replace(" ", "");
    		}
        	if(mainObj.has("data")){
        		String data = mainObj.getString("data");
        		try {
        			String value = null;
            		// Reset before parsing so a category missing from this response is not sent to
            		// the client again.
            		bengbengText = "";
            		marqueeText = "";
            		envelopeText = "";        		
            		JSONObject obj = new JSONObject(data);
            		if(obj.has("bengbeng")){
                		value = obj.getString("bengbeng");
                		if(!value.equals("")){
                			bengbengText = value;
                    		// These Globals values are sent back as query parameters by
                    		// requestMasterInfo, so the server knows which categories were last
                    		// delivered.
                    		Globals.userLevelText = bengLevelStr;                			
                		}
                	}
                	if(obj.has("marquee")){
                		value = obj.getString("marquee");
                		// For marquee, an empty JSON array "[]" counts as no content, the same as
                		// an empty string.
                		if(!value.equals("") && !value.equals("[]")) {
                			marqueeText = value;
                    		Globals.userLevelAlt = bengLevelStr;                			
                		}
                	}
                	if(obj.has("envelope")){
                		value = obj.getString("envelope");
                		if(!value.equals("")) {
                			envelopeText = value;
                    		Globals.userLevelBackup = bengLevelStr;                			
                		}
                	}
                	
                	if(CStock.instance != null){
                	  // Persists all three last-seen times together, including ones left unchanged
                	  // by this response.
                	  CStock.instance.saveTimes(Globals.userLevelText,Globals.userLevelAlt,Globals.userLevelBackup);
                	}
        		} catch (JSONException e) {
    				e.printStackTrace();
    			}
        	}
    		
        } catch (JSONException e) {
		 e.printStackTrace();
		}	
		
		// Message codes map 1 to bengbeng, 2 to marquee and 3 to envelope; clientMessenger is the
		// replyTo captured when the client sent what 0.
		Message message = null;
		
		try {
			if(bengbengText.length()>0){
				message = Message.obtain(null, 1, 0, 0, bengbengText);
				clientMessenger.send(message);
			}
			if(marqueeText.length()>0){
				message = Message.obtain(null, 2, 0, 0, marqueeText);
				clientMessenger.send(message);
			}
			if(envelopeText.length()>0){
				message = Message.obtain(null, 3, 0, 0, envelopeText);
				clientMessenger.send(message);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Reposted on messageHandler, which is why onDestroy removes the runnable from both
		// handlers.
		if (!destroyed) {
			messageHandler.postDelayed(pollRunnable, pollDelay);
		}
	}

	/**
	 * 在请求之前预先计算好相应的URL地址，然后再开始请求
	 */
	protected final void requestMasterInfo() {
		StringRequest request = new StringRequest();
		String url = null;
		// Both branches build the same URL; the else branch first tries to create the trade
		// session.
		if (tradeSession != null) {
		    url = Globals.serverUrl + "/info/auto.ashx?bengbeng=" + URLEncoder.encode(Globals.userLevelText)+ 
		    			"&marquee=" + URLEncoder.encode(Globals.userLevelAlt)+ "&envelope=" + 
		    			URLEncoder.encode(Globals.userLevelBackup)+ "&mobile=" + Globals.userName + "&yyb=" + 
		    			TradeNavigator.getAccountType() + "&zjzh=" + TradeNavigator.getSavedAccount();							
	    } else {
	      initTradeSession();
	      url = Globals.serverUrl + "/info/auto.ashx?bengbeng=" + URLEncoder.encode(Globals.userLevelText)+
	    		  		"&marquee=" + URLEncoder.encode(Globals.userLevelAlt)+ "&envelope=" + 
	    		  		URLEncoder.encode(Globals.userLevelBackup)+ "&mobile=" + Globals.userName + 
	    		  		"&yyb=" + TradeNavigator.getAccountType() + 
	    		  		"&zjzh=" + TradeNavigator.getSavedAccount();							
	    }	    
		// Prepends a scheme when the configured server address has none; any occurrence of "http"
		// in the URL skips this.
		if((url!=null)&&(!url.contains("http"))){
        	url= "http://"+url;
        }
		request.setUrl(url);
		// Callbacks are bound by method name, so renaming either handler method requires changing
		// these strings.
		request.setSuccessCallback(this, "onMasterInfoRequestSuccess");
		request.setErrorCallback(this, "onMasterInfoRequestError");
		RequestQueue.getInstance().add(request);
	}

	

	@Override
	public IBinder onBind(Intent intent) {
		// Clients talk to the service only through this messenger; polling starts when they send
		// what 0 with a replyTo.
		return this.messenger.getBinder();
	}

	/**
	 * oncreate以后，初始化交易
	 */
	@Override
	public void onCreate() {		
		initTradeSession();
		super.onCreate();
	}
 

	@Override
	public void onDestroy() {
		this.destroyed = true;
		// The first poll was posted on handler by MessageHandler and later ones on messageHandler,
		// so both are cleared.
		this.handler.removeCallbacks(this.pollRunnable);
		this.messageHandler.removeCallbacks(this.pollRunnable);
		super.onDestroy();
	}

	
}
