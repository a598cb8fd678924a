/*
 * Background alert service driven by intents. start and stop send START and STOP actions, and a
 * repeating alarm delivers the "com.sywgphone.service.SWAlertMessageGetor" action. Each run sends
 * an HTTP request when the service is started and a network is active. A response's "o" array
 * becomes stock alerts, which go first into a capped list and raise a notification that opens
 * YMNotifyInfoList. When there are no alerts, the first "oi" item raises a message-center
 * notification. The server's "nt" value sets the interval in seconds, stored as nDelayTime, and
 * the alarm is rebuilt when it differs from nLastDelayTime. The started flag and the last message
 * times are kept in preferences so a recreated service can resume.
 */
package com.alnozo.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import cn.galvizo.Globals;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;
import cn.galvizo.level2.CDaoActivity;
import cn.galvizo.level2.ServiceBase;
import cn.galvizo.level2.YMNotifyInfoList;

import com.alnozo.model.AlertInfo;
import com.alnozo.stock.R;
import com.alnozo.ui.UrlConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SWAlertMessageGetor extends ServiceBase{
	
	private NotificationManager notifier;
	protected int delaySeconds;
	protected ConnectivityManager connectivityManager;
	protected NotificationManager notificationManager;
	protected SharedPreferences preferences;
	/**
	 * Shared by start, onStart and RestartTask; onStart restores both from preferences when no
	 * user id is known.
	 */
	static long freshTime;
	protected boolean started;
	static String userId;
	public static String msgCountKey = "msgCount";
	public static String msgStateKey = "msgState";	
	public static String freshTimeKey = "freshTime";
	public static String appTitle = "赢家理财";
	
	public static String userIdKey = "userID";
	/**
	 * Before each insert, the element at index 19 is dropped once the list holds more than 19, so
	 * it holds at most 20 entries: at size 20, the remove leaves 19 and the add makes 20 again.
	 */
	private final int maxAlerts = 19; 
	
	protected Handler handler = new Handler();
	/**
	 * The interval, in seconds, the repeating alarm was last scheduled with.
	 */
	protected int lastDelay = 0;
	private BroadcastReceiver networkReceiver = new NetworkReceiver(this);
	
	/**
	 * Alerts from every response so far, newest first; the whole list is passed to the
	 * notification's activity.
	 */
	private Vector alertList = new Vector<AlertInfo>();

	/**
	 * Reads the "oi" array; a response without it throws inside the try and returns an empty list.
	 * Each item's title is inserted at index 0 and its URL at index 1, so two items give [title2,
	 * url2, title1, url1]. Callers reading indexes 0 and 1 therefore get the last item in the
	 * array.
	 */
	private ArrayList parseAlertList(String json) {
		ArrayList oiList = new ArrayList();
		JSONObject mainObj=null;
		try {
			mainObj = new JSONObject(json);
			JSONArray oiArray = mainObj.getJSONArray("oi");
			if((oiArray != null)&&(oiArray.length()>0)) {
				for (int i = 0; i < oiArray.length(); i++) {
					JSONObject obj = (JSONObject)oiArray.get(i);						
					String title = "", date = "", infoUrl = "";
					if (obj != null) {
						if (obj.has("m")) {
								title = obj.getString("m");
						}
						if (obj.has("b")) {
								date = obj.getString("b");
						}
						if (obj.has("u")) {
								infoUrl = obj.getString("u");
						}
						// Each non-empty "b" value overwrites dataNTime, so the last one in the
						// array is what buildRequestUrl sends as dateN.
						if (!date.equals("")) {
								SharedPreferences nPr= getApplicationContext().getSharedPreferences("SWAlertMessageGetor", 0);
								SharedPreferences.Editor spe = nPr.edit();
								spe.putString("dataNTime", date);
								spe.commit();
						}
						oiList.add(0, title);
						oiList.add(1, infoUrl);
					}
				}
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return oiList;
	}

	/**
	 * The first alarm and the repeat interval are both the given seconds, so 60 gives 60000 ms.
	 * nLastDelayTime lets the alarm branch of onStart notice a changed interval.
	 */
	private void scheduleAlarm(Context context, int seconds) {
		// The same action and request code 0 are used in cancelAlarm, so both resolve to the same
		// PendingIntent and the cancel matches this alarm.
		PendingIntent pendingIntent = PendingIntent.getService(
				context, 0,
				new Intent("com.sywgphone.service.SWAlertMessageGetor").setPackage(context.getPackageName()), 0);
		((AlarmManager) context.getSystemService("alarm"))
				.setRepeating(AlarmManager.RTC,
						System.currentTimeMillis() + seconds * 1000,
						seconds * 1000, pendingIntent);
		this.preferences.edit().putInt("nLastDelayTime", seconds).commit();
		this.lastDelay = seconds;
	}

	/**
	 * 启动服务，传入上下文环境、用户ID和刷新时间
	 */
	public static void start(Context context, String newUserId, long newFreshTime ) {
		// Set before the intent is sent so that RestartTask and onStart see the new values even if
		// the extras are missing.
		userId = newUserId;
		freshTime = newFreshTime;
		
		Intent intent = new Intent(context, SWAlertMessageGetor.class);
		intent.putExtra(freshTimeKey, newFreshTime);
		intent.putExtra(userIdKey, newUserId);
		intent.setAction("SYWG.AlertMessageGetor.START");
		context.startService(intent);
	}

	/**
	 * With restart true, the alarm is not rebuilt here. scheduleNextFetch posts a RestartTask, and
	 * its START intent calls scheduleAlarm with the current delay.
	 */
	private void cancelAlarm(Context context, boolean restart) {
		PendingIntent pendingIntent = PendingIntent.getService(context,
				0, new Intent("com.sywgphone.service.SWAlertMessageGetor").setPackage(context.getPackageName()), 0);
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
		alarmManager.cancel(pendingIntent);
		if (restart)
			scheduleNextFetch(context);
	}

	private void saveString(String key, String value) {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Persisted so that onCreate and the INIT action can recover the flag after the process
	 * restarts.
	 */
	private void setStarted(boolean isStarted) {
		this.preferences.edit()
				.putBoolean("isStartedSWAlertMessageGetor", isStarted)
				.commit();
		this.started = isStarted;
	}

	
	/**
	 * A null or empty response returns no alerts and leaves the delay unchanged. Otherwise "nt"
	 * (default 60 seconds) is stored as nDelayTime. A non-zero "ss" calls stopPolling, but parsing
	 * goes on. A missing "o" array ends parsing through the caught JSONException.
	 */
	private Vector parseMessages(String json) {
		Vector messages = new Vector();
		JSONObject mainObj = null;
		JSONArray messageArray = null;
		int tempDelaySeconds = 60;
		if (json != null && json.length() > 0){
			try{
				mainObj = new JSONObject(json);
				tempDelaySeconds = mainObj.has("nt")? mainObj.getInt("nt") : 60;
				this.delaySeconds = tempDelaySeconds;				
				
				SharedPreferences.Editor editor = this.preferences.edit();
				editor.putInt("nDelayTime", tempDelaySeconds).commit();
				this.delaySeconds = tempDelaySeconds;
				if (mainObj.has("ss") && mainObj.getInt("ss")!=0) {
					stopPolling();
				}
				messageArray = mainObj.getJSONArray("o");
				if((messageArray != null)&&(messageArray.length()>0)) {
					for (int i = 0; i < messageArray.length(); i++) {
						JSONObject obj = (JSONObject)messageArray.get(i);						
						String stockid = "", stockname = "", stockcls = "", infotitle = "", date = "";
						if (obj != null) {
							if (obj.has("s")) {
								stockid = obj.getString("s");
							}
							if (obj.has("n")) {
								stockname = obj.getString("n");
							}
							if (obj.has("v")) {
								stockcls = obj.getString("v");
							}
							if (obj.has("m")) {
								infotitle = obj.getString("m");
							}
							if (obj.has("b")) {
								date = obj.getString("b");
							}
							// Stored even for entries skipped below, so messageTime advances past
							// items that lack a stock id or name.
							if (!date.equals("")) {
								SharedPreferences nPr= getApplicationContext().getSharedPreferences("SWAlertMessageGetor", 0);
								SharedPreferences.Editor spe = nPr.edit();
								spe.putString("messageTime", date);
								spe.commit();
							}
							
							// Entries need both a stock id and a stock name to become an
							// AlertInfo.
							if(stockid.equals("") ||
								stockname.equals("")) continue;
							
							AlertInfo alertInfo = new AlertInfo(stockid, stockname, stockcls, infotitle);
							messages.add(alertInfo);
						}
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return messages;
	}

	/**
	 * Goes through startService with the STOP action so onStart runs stopPolling inside the
	 * service.
	 */
	public static void stop(Context context) {
		Intent intent = new Intent(context, SWAlertMessageGetor.class);
		intent.setAction("SYWG.AlertMessageGetor.STOP");
		context.startService(intent);
	}

	/**
	 * 从设置中读取请求间隔（秒）
	 */
	private int getDelay() {
		// 60 seconds until a response supplies "nt".
		return preferences.getInt("nDelayTime", 60);
	}
	
	/**
	 * 通过handler延迟重新启动下一次数据请求
	 */
	private void scheduleNextFetch(Context context) {
		// Converts seconds to milliseconds: the default 60 gives a 60000 ms delay.
		this.handler.postDelayed(new RestartTask(this, context),
				1000 * getDelay());
	}
	
	/**
	 * 组装请求URL，附带上次收到消息的时间
	 */
	private String buildRequestUrl() {
		// The user id is appended as is, while both stored times are URL-encoded. Each time is an
		// empty string until a response has stored one.
		String url = UrlConfig.phoneNotifyUrl + userId;
		
		Context tempahh= getApplicationContext();
		String tempMessageTime = "";
		if (tempahh!= null) {
			SharedPreferences nPr= tempahh.getSharedPreferences("SWAlertMessageGetor", 0);
			tempMessageTime = nPr.getString("messageTime", "");
		}	
	
		url += "&date=" + URLEncoder.encode(tempMessageTime);
		url += "&dateN=" + URLEncoder.encode(tempahh==null?"":tempahh.getSharedPreferences("SWAlertMessageGetor", 0).getString("dataNTime", ""));
		
		
		return url;
	}
	
	/**
	 * Checks the active network, which can be mobile data, unlike NetworkReceiver's wifi-only
	 * flag.
	 */
	private boolean isNetworkConnected() {
		NetworkInfo info = this.connectivityManager == null ? null
				: this.connectivityManager.getActiveNetworkInfo();
		boolean flag = false;
		if ((info != null) && (info.isConnected()))
			flag = true;
		return flag;
	}

	/**
	 * 发送请求之前，先确认此时是否有请求信号，没有的话，就不用进行发送了，否则的话，就需要向服务器发送请求数据
	 */
	private synchronized void sendRequest() {
		// When offline, the request is skipped; the repeating alarm triggers the next attempt.
		if (isNetworkConnected()) {
			String url = buildRequestUrl();			
			StringRequest request = new StringRequest();
			request.setUrl(url);
			request.setSuccessCallback(this,
					"onStringRequestSuccess");
			request.setErrorCallback(this, "onStringRequestError");
			RequestQueue.getInstance().add(request);
		}
	}	

	/**
	 * 检测进程是否启动，如果启动的话，那么就可以发送网络数据请求了
	 */
	private synchronized void fetchIfStarted() {
		if (this.started) {
			sendRequest();
		}
	}
	
	private synchronized void checkStarted() {
		if (this.started) {

		}
	}
	
	/**
	 * Does nothing unless started. It cancels the alarm without a restart, stops the service and
	 * clears the persisted flag, so onCreate will not resume polling.
	 */
	private synchronized void stopPolling() {
		if (this.started) {
			cancelAlarm(getApplicationContext(), false);
			stopSelf();
			setStarted(false);
		}
	}
	
	private boolean wasStarted() {
		return this.preferences.getBoolean("isStartedSWAlertMessageGetor",
				false);
	}

	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * 初始化设置和系统服务，如果之前启动过，则安排下一次请求
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	
		SharedPreferences nPr= getSharedPreferences("SWAlertMessageGetor", 0);
		this.preferences = nPr;
		this.connectivityManager = ((ConnectivityManager) getSystemService("connectivity"));
		this.notificationManager = ((NotificationManager) getSystemService("notification"));
		
		// Resumes after the process is recreated by posting a RestartTask, which restarts the
		// alarm through a START intent.
		if (wasStarted()) {
			scheduleNextFetch(getApplicationContext());
		}
		loadUserInfo(this);	
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}


	@Override
	public void onDestroy() {
		unregisterReceiver(networkReceiver);
		// stopPolling only acts while started; the alarm is cancelled again so it is removed in
		// either case.
		stopPolling();
		cancelAlarm(getApplicationContext(), false);
		// Drops pending RestartTask posts so none restart the service after it is destroyed.
		this.handler.removeCallbacksAndMessages(null);
	}	

	@Override
	public void onStart(Intent intent, int startId) {
	      super.onStart(intent, startId);
	      if (intent != null) {
				if (intent != null) {
					// freshTime defaults to 60; new values replace the statics only when the
					// intent carries a non-empty user id.
					long newFreshTime = intent.getLongExtra(
							freshTimeKey, 60);
					String newUserId = intent.getStringExtra(userIdKey);
					if ((newUserId != null) && (newUserId.length() > 0)) {
						freshTime = newFreshTime;
						userId = newUserId;
					}
					// Known values are saved; when none is known, both are restored from
					// preferences, with an empty id and 60 as fallbacks.
					if (userId != null) {
						saveString(userIdKey, userId);
						preferences.edit()
								.putInt(freshTimeKey, (int) freshTime).commit();
					} else {
						userId = preferences.getString(userIdKey, "");
						freshTime = preferences.getInt(freshTimeKey, 60);
					}
				}
			String actionMessage ="[onStart] service, action is " + intent.getAction();
	        
	        if(intent.getAction().equals("SYWG.AlertMessageGetor.STOP")){
	        	stopPolling();
	        }else if (intent.getAction().equals("SYWG.AlertMessageGetor.START")) {
				scheduleAlarm(getApplicationContext(), getDelay());
				setStarted(true);
				fetchIfStarted();
			}else if (intent.getAction().equals("SYWG.AlertMessageGetor.INIT")) {
				checkStarted();
				// INIT takes the started flag from preferences and schedules the alarm only when
				// that flag is false.
				this.started = wasStarted();
				if (!this.started) {
					scheduleAlarm(getApplicationContext(), getDelay());
				}
			}else if (intent.getAction().equals("com.sywgphone.service.SWAlertMessageGetor")) {
				
				// Alarm delivery: if the server changed the interval since the alarm was set, e.g.
				// the alarm holds 60 and nDelayTime is now 30, the alarm is cancelled and
				// restarted with the new delay.
				this.lastDelay = this.preferences.getInt("nLastDelayTime", 0);
				this.delaySeconds = getDelay();
					String delayMessage = "last : " + this.lastDelay + " current : " + this.delaySeconds;
					if(!(this.lastDelay == this.delaySeconds)){
						cancelAlarm(getApplicationContext(), true);
					}
				setStarted(true);
					if(this.isNetworkConnected())
						fetchIfStarted();
			}
		  }
	  }	

	public synchronized void onStringRequestError(StringRequest request) {		
		// Retries after a 500 ms pause, which blocks the calling thread, raising the retry count
		// each time until canRetry refuses; the count is then reset to 0.
		if ((request != null) && (request.canRetry())) {			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {				
			}
			request.setRetryCount(1 + request
					.getRetryCount());
			RequestQueue.getInstance().add(request);
		} else {
			request.setRetryCount(0);			
		}
	}	

	/**
	 * 请求成功后解析数据：有预警信息时弹出预警通知，否则有消息时弹出消息中心通知
	 */
	public synchronized void onStringRequestSuccess(StringRequest stringRequest) {
		String response = (String) stringRequest.getResult();
		// Both parsers run on every response, so the delay update, the "ss" stop and the stored
		// times happen whatever is shown.
		Vector messages = parseMessages(response);
		ArrayList oiList = parseAlertList(response);
		int notifyId = 0;
		if ( (response != null) && (messages.size() > 0)) {
				for (int i = 0; i < messages.size(); i++) {
						AlertInfo alertInfo = (AlertInfo) messages.get(i);
						if(alertList.size() > maxAlerts)
							alertList.remove(maxAlerts);
						alertList.add(0, alertInfo);
				}
				
			//提醒
				Vector warnlist = alertList;
				if (warnlist != null && warnlist.size() > 0) {
					// Index 0 is the newest alert, since new ones are inserted at the front.
					AlertInfo info = (AlertInfo) warnlist.get(0);
					if(info != null) {
						notifier = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); 
				 
						//实例化通知栏对象
						//状态栏显示的通知文本提示
						Notification notification = new Notification();
						notification.icon = R.drawable.icon;					
						notification.tickerText = "预警信息"+"  "+info.message;
						notification.when = System.currentTimeMillis();
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						// Combines the platform's default lights, vibration and sound.
						notification.defaults |= 0x00000004 | 0x00000002 | 0x00000001;						
						
						//通知的标题，通知的内容 
						Intent infoIntent = new Intent(this, YMNotifyInfoList.class);	
						// A unique action per notification keeps each intent distinct, so older
						// pending intents are not matched and replaced.
						infoIntent.setAction(String.valueOf(System.currentTimeMillis()));
						Bundle params = new Bundle();  
						params.putSerializable("params", warnlist);
						infoIntent.putExtras(params);
						infoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //进入清除之前打开的新资讯页面
						infoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						
						PendingIntent contentIntent = PendingIntent.getActivity(this, notifyId,
								infoIntent, PendingIntent.FLAG_UPDATE_CURRENT);				
						notification.setLatestEventInfo(this, "预警信息", info.message, contentIntent);
						
						// Alert notifications always use id 1, so each new alert replaces the
						// previous one, while the message-center notification uses id 0.
						notifier.notify(1, notification);
					}
				}	
				
		}else if((oiList!=null)&&(oiList.size()>0)){
			// Index 0 and 1 hold the title and URL of the last "oi" item, as parseAlertList builds
			// the list.
			String message = (String) oiList.get(0);
			String oiUrl = (String) oiList.get(1);
			if(Globals.userName==null){
				loadUserInfo(this);
			}
			oiUrl = Globals.serverUrl + "/Info/" + oiUrl + "&mobile=" + Globals.userName;
			Globals.keywordText = oiUrl;
			//状态栏显示的通知文本提示
			Notification notification = new Notification();
			notification.flags |=  Notification.FLAG_AUTO_CANCEL; 
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.icon = R.drawable.icon;			
			notification.when = System.currentTimeMillis();
			
			Bundle params = new Bundle();  
			params.putInt("blockid", R.layout.sywg_webview_page_for_other);
			params.putInt("goodsid", 0);			// 展示切换的模块
			params.putString("goodsname", "");
			params.putString("name", "stockwidget://goodsid=0");
			params.putString("infomsg", "消息中心");
			params.putString("infourl", oiUrl);
			// The last message-center title and URL are kept in preferences as nLastMsg and
			// nLastURL.
			this.saveString("nLastMsg", "消息中心");
			this.saveString("nLastURL", oiUrl);
			this.saveString("nLastObj", "");
			
			Intent infoIntent = new Intent(this, CDaoActivity.class);
			infoIntent.setAction("stockwidget://goodsid=0");
			infoIntent.putExtra("params", params);
			PendingIntent contentIntent = PendingIntent.getActivity(this, notifyId, infoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(this, "消息中心", message, contentIntent);				
			notificationManager.notify(notifyId, notification);
		}
		
		// Refreshes the request's URL with the times stored during parsing; the request is not
		// resubmitted here.
		String url = buildRequestUrl();	
		stringRequest.setUrl(url);
	}
 
}
