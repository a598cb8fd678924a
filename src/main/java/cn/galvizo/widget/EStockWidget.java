/*
 * Ties a home-screen stock widget to a background update service and to settings saved in a local
 * database. loadSettings decodes the stored "Setting" record into shared static fields of Globals
 * and StockFrameManager. onEnabled also fills Globals.recentStocks from the "ZXGNAME" record.
 * Whether the server address list is empty after loading decides the path: an empty list shows the
 * login layout, and otherwise the update service is started. An "isStarted" flag in the
 * "EStockWidget" preferences is set true when the widget is enabled and false when an instance is
 * deleted or the last one is disabled.
 */
package cn.galvizo.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.data.DataReader;
import cn.galvizo.b.DbHelper;
import cn.galvizo.data.GoodsItem;

import com.alnozo.stock.R;

import java.util.Vector;

public class EStockWidget extends AppWidgetProvider {	
	/**
	 * Each method that reads the database creates this helper, then closes it and sets it back to
	 * null, so no connection stays open between callbacks.
	 */
	protected DbHelper dbHelper = null;
	/**
	 * Resource ids of the text cells, laid out as eight rows of four and indexed [row][column].
	 */
	protected static final int textIds[][] = {
			{ R.id.appwidget_text_a1,R.id.appwidget_text_a2,R.id.appwidget_text_a3,R.id.appwidget_text_a4 },
			{ R.id.appwidget_text_b1,R.id.appwidget_text_b2,R.id.appwidget_text_b3,R.id.appwidget_text_b4 },
			{ R.id.appwidget_text_c1,R.id.appwidget_text_c2,R.id.appwidget_text_c3,R.id.appwidget_text_c4 },
			{ R.id.appwidget_text_d1,R.id.appwidget_text_d2,R.id.appwidget_text_d3,R.id.appwidget_text_d4 },
			{ R.id.appwidget_text_e1,R.id.appwidget_text_e2,R.id.appwidget_text_e3,R.id.appwidget_text_e4 },
			{ R.id.appwidget_text_f1,R.id.appwidget_text_f2,R.id.appwidget_text_f3,R.id.appwidget_text_f4 },
			{ R.id.appwidget_text_g1,R.id.appwidget_text_g2,R.id.appwidget_text_g3,R.id.appwidget_text_g4 },
			{ R.id.appwidget_text_h1,R.id.appwidget_text_h2,R.id.appwidget_text_h3,R.id.appwidget_text_h4 }
	};
	
	/**
	 * Holds the same four ids as the first row of textIds.
	 */
	protected static final int firstRowTextIds[][] = {
		{ R.id.appwidget_text_a1,R.id.appwidget_text_a2,R.id.appwidget_text_a3,R.id.appwidget_text_a4 },
	};
	protected static int widgetCounter = 0;
	protected static int widgetState = 0;
	/**
	 * Layout shown while no server address is known.
	 */
	private int layoutId = R.layout.app_widget_provider_login;
	
	/**
	 * Returns true when the server list is null or has no entries, which the widget treats as not
	 * yet configured.
	 */
	private static boolean isListEmpty() {
		if(Globals.serverAddresses == null || Globals.serverAddresses.size() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns false when the record is missing or empty or when decoding throws, and true once
	 * reading finishes. Fields assigned before an exception keep their new values.
	 */
	private boolean loadSettings(Context context) {
		if(dbHelper == null) {
			// Any earlier helper is closed before a new one is made, so repeated calls never leave
			// two open.
			dbHelper = new DbHelper(context, "emstock.db", "estock");
		}
		else {
			dbHelper.close();
			dbHelper = new DbHelper(context, "emstock.db", "estock");
		}
		if(dbHelper != null) {
			byte[] data = dbHelper.getStore().read("Setting");
			if(data == null || data.length <= 0) {
				dbHelper.close();
				dbHelper = null;
				return false;
			}
			try {
				DataReader dr = new DataReader("", data);
				// The record opens with a string and an int that are skipped. The third string
				// selects the layout below.
				dr.readString();
				dr.readInt();
				String strPermissionFlags = dr.readString();
				if (strPermissionFlags.equals("x")) { // Current layout, marked by "x"
					// Each guarded read is optional, so a shorter record leaves the matching
					// global at its earlier value.
					if (dr.available() > 0) {
						Globals.proxyMode = dr.readInt();

					}
					if (dr.available() > 0) {
						Globals.modeTwo = dr.readInt();
					}
					if (dr.available() > 0) {
						Globals.userName = dr.readString();
					}
					if (dr.available() > 0) {
						Globals.userToken = dr.readString();
					}
					if (dr.available() > 0)
						Globals.fontScale = dr.readInt();

					if (dr.available() > 0) {
						Globals.permissionFlags = dr.readInt();
					}
					if (dr.available() > 0)
						Globals.dataStatus = dr.readByte();

					if (dr.available() > 0) {
						Globals.lastUser = dr.readString();
					}
					if (dr.available() > 0) {
						Globals.selectedRow = dr.readInt();
					}
					if (dr.available() > 0) {
						Globals.hasFlagA = dr.readInt();
					}
					if (dr.available() > 0) {
						Globals.hasFlagD = dr.readInt();
					}
					if (dr.available() > 0) {
						if (dr.readInt() == 1) {
							Globals.enableCache = true;
						} else {
							Globals.enableCache = false;
						}
					}
					// The address count is read without a guard, so the record must contain it. A
					// count of zero keeps the earlier list instead of clearing it.
					int adSize = dr.readInt();
					if(Globals.serverAddresses != null && adSize > 0){
						Globals.serverAddresses.clear();
					}
					for (int i = 0; i < adSize; i++) {
						Globals.serverAddresses.add(dr.readString());
					}
					if (dr.available() > 0) {
						Globals.serverIndexCurrent = dr.readInt();
					}
					if (dr.available() > 0) {
						Globals.cacheSize = dr.readInt() ;
					}
					if (dr.available() > 0) {
						StockFrameManager.lastUpdateDate = dr.readString();
					}
					if (dr.available() > 0) {
						StockFrameManager.exchangesJson = dr.readString();
					}
					if (dr.available() > 0) {
						Globals.loadState = dr.readInt();
					}
					if (dr.available() > 0) {
						int serverIndex = dr.readInt();
						if(serverIndex != -1){
							Globals.backupServerUrl = "http://" + (String)Globals.serverAddresses.elementAt(serverIndex);
						}
					}
					// Backup Server Address
					
					adSize = dr.readInt();
					if(Globals.serverAddressesBackup != null && adSize > 0){
						Globals.serverAddressesBackup.clear();
					}
					for (int i = 0; i < adSize; i++) {
						Globals.serverAddressesBackup.add(dr.readString());
					}
							
				} 
				else { // Legacy layout, fields in reverse order
					// In this layout the third string holds the permission flags as decimal text.
					// A later int field, if present, overwrites them.
					Globals.permissionFlags = Integer.parseInt(strPermissionFlags);
					
					// Backup Server Address
					if (dr.available() > 0) {
						int adSize = dr.readInt();
						if(Globals.serverAddressesBackup != null && adSize > 0){
							Globals.serverAddressesBackup.clear();
						}
						for (int i = 0; i < adSize; i++) {
							Globals.serverAddressesBackup.add(dr.readString());
						}
					}	
					// Indexes the server list below, so it is applied once that list is read.
					int serverIndex = -1;
					if (dr.available() > 0) {
						serverIndex = dr.readInt();
					}
					if (dr.available() > 0) {
						Globals.loadState = dr.readInt();
					}
					if (dr.available() > 0) {
						StockFrameManager.exchangesJson = dr.readString();
					}
					if (dr.available() > 0) {
						StockFrameManager.lastUpdateDate = dr.readString();
					}
					if (dr.available() > 0) {
						Globals.cacheSize = dr.readInt() ;
					}
					if (dr.available() > 0) {
						Globals.serverIndexCurrent = dr.readInt();
					}
					
					// Server List
					int adSize = dr.readInt();
					if(Globals.serverAddresses != null && adSize > 0){
						Globals.serverAddresses.clear();
					}
					for (int i = 0; i < adSize; i++) {
						Globals.serverAddresses.add(dr.readString());
					}
					if(serverIndex != -1){
						Globals.backupServerUrl = "http://" + (String)Globals.serverAddresses.elementAt(serverIndex);
					}
					if (dr.available() > 0) {
						Globals.hasFlagD = dr.readInt();
					}
					if (dr.available() > 0) {
						Globals.hasFlagA = dr.readInt();
					}
					if (dr.available() > 0) {
						Globals.selectedRow = dr.readInt();
					}
					if (dr.available() > 0) {
						Globals.lastUser = dr.readString();
					}
					if (dr.available() > 0)
					{ Globals.dataStatus = dr.readByte(); }
					if (dr.available() > 0) {
						Globals.permissionFlags = dr.readInt();
					}
					if (dr.available() > 0) {
						Globals.fontScale = dr.readInt();
					}
					if (dr.available() > 0) {
						Globals.userToken = dr.readString();
					}
					if (dr.available() > 0) {
						Globals.userName = dr.readString();
					}
					if (dr.available() > 0) {
						Globals.modeTwo = dr.readInt();
					}
					if (dr.available() > 0) {
						Globals.proxyMode = dr.readInt();
					} 
				}

				// A null name becomes empty. A name longer than 11 characters keeps its first 10,
				// so an 11-character name stays whole and a 12-character one ends with 10.
				if (Globals.userName == null) {
					Globals.userName = "";
				} else if (Globals.userName.length() > 11) {
					Globals.userName = Globals.userName.substring(0, 10);
				}
				// The token follows the same rule with other limits: null becomes empty, and a
				// token longer than 6 characters keeps its first 5.
				if (Globals.userToken == null) {
					Globals.userToken = "";
				} else if (Globals.userToken.length() > 6) {
					Globals.userToken = Globals.userToken.substring(0, 5);
				}
				
			    TelephonyManager telephonyManager = null;
			    if (context != null) telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			    String deviceId = null;
			    if (telephonyManager != null) deviceId = telephonyManager.getDeviceId();
			    // When the device reports an id, it replaces the stored last user.
			    if (deviceId!= null && deviceId.length() > 0) 
			    { 
			    	Globals.lastUser = deviceId;
			    }
			    
			    // With a user name and a non-empty last user, a dataStatus of 0 stays 0 and any
			    // other value becomes 1. Without a user name, dataStatus is left as read.
			    if (Globals.userName.length() > 0) {
			    	if (Globals.lastUser.length() > 0 &&  Globals.dataStatus == 0) { Globals.dataStatus = 0; }
			    	else if (Globals.lastUser.length() > 0) { Globals.dataStatus = 1; }
			    }
			    
				dr.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			finally
			{
				// Closing here runs whether decoding succeeded or threw.
				if(dbHelper != null) {
					dbHelper.close();
					dbHelper = null;
				}
			}
			if(dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}
			return true;
		}
		
		return false;
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Runs for every removed instance, so the service is stopped and the flag cleared even
		// while other instances remain.
		context.stopService(new Intent("com.alnozo.stock.widget.IMM_UPDATE_SERVICE").setPackage(context.getPackageName()));
		SharedPreferences setting = context.getSharedPreferences("EStockWidget", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("isStarted", false);
        editor.commit();
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		context.stopService(new Intent("com.alnozo.stock.widget.IMM_UPDATE_SERVICE").setPackage(context.getPackageName()));
		super.onDisabled(context);
        SharedPreferences setting = context.getSharedPreferences("EStockWidget", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("isStarted", false);
        editor.commit();
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// loadSettings closes and nulls dbHelper before returning, so the helper is reopened below
		// to read the stock list.
		loadSettings(context);
		
		
		// This is a reference to the shared list, not a copy, so items added below appear in
		// Globals.recentStocks directly.
		Vector goods = Globals.recentStocks;
		if(dbHelper == null) {
			dbHelper = new DbHelper(context, "emstock.db", "estock");
		}
		
		if(dbHelper != null) {
			try {
				byte[] data = dbHelper.getStore().read("ZXGNAME");
				
				if(data != null) {
					// The list is cleared only when the record exists; without the record the
					// previous list stays.
					goods.removeAllElements();
					
					DataReader dr = new DataReader("ZXGNAME", data);
					// The header is a string that is dropped, an int offset pos, and an int that
					// is either -1, marking the named format, or the first stock id of the old
					// format.
					dr.readString();
					int pos = dr.readInt();
					int unsorted = dr.readInt();
					boolean oldV = true;
					
					int count = 0;
					boolean hasName = false;
					// In the named format an explicit count follows, and each entry is an int id
					// followed by a name.
					if(unsorted <= 0 && unsorted == -1)
					{
						oldV = false;
						hasName = true;
						count = dr.readInt();
					}
					else{		
						// In the old format the value just read is already the first id, and the
						// bytes after pos are taken as 4-byte ids. A 40-byte record with pos 12
						// gives count 7, so the loop reads at most 6 more.
						if(unsorted != 0)
							goods.insertElementAt(new GoodsItem(unsorted,""), 0);
						int curCount = data.length - pos;
						count = curCount / 4;
					}
					
					// 0 = undecided, 1 = append, -1 = insert at front
					int order = oldV ? (unsorted == 0 ? 1 : -1) : 0;
					
					// The old format's first entry was already read above
					for(int i = oldV ? 1 : 0; i < count; ++i) {
						// Stops early when the record holds fewer entries than count says.
						if(dr.available() <= 0 ) {
							break;
						}
						int gid = dr.readInt();
						String name = "";
						if(hasName)
						{
							name = dr.readString();
						}
						// In the named format the first id decides the direction for every entry:
						// 0 means append, anything else means insert at the front.
						if(order == 0) {
							if(gid == 0) {
								order = 1;
							}
							else {
								order = -1;
							}
						}
						// Zero ids are skipped. Inserting at the front reverses the stored order,
						// so old-format ids 5, 7, 9 end up as [9, 7, 5].
						if(gid != 0) {
							if(order > 0) {
								goods.addElement(new GoodsItem(gid, name));
							}
							else {
								goods.insertElementAt(new GoodsItem(gid, name), 0);
							}
						}
					}
					dr.close();
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally
			{
				// The helper is released even when parsing throws, and a failure partway leaves
				// the list partly filled.
				dbHelper.close();
				dbHelper = null;
			}
		}
		
		
        SharedPreferences setting = context.getSharedPreferences("EStockWidget", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        // commit writes the flag synchronously before the callback returns.
        editor.putBoolean("isStarted", true);
        editor.commit();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class already dispatches update broadcasts to onUpdate. For those broadcasts
		// onUpdate therefore runs before the settings are reloaded here and sees the earlier
		// globals.
		super.onReceive(context, intent);
		
		// Only update broadcasts enter this branch.
		if (!intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
				&& intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			loadSettings(context);
			// A known server list starts the refresh action. An empty one starts the service with
			// the "init" action instead.
			if (!isListEmpty()) {
				Intent updateService = new Intent(context,UpdateService.class);
				updateService.setAction("com.alnozo.stock.widget.IMM_UPDATE_SERVICE");
				context.startService(updateService);
			} else {
				Intent updateService = new Intent(context,UpdateService.class);
				updateService.setAction("com.alnozo.stock.widget.init");
				context.startService(updateService);
			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[]  appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		// Checks the globals as they are now, since this method does not reload settings itself.
		if (EStockWidget.isListEmpty()) {
			int remoteLayoutId = layoutId;
			if (context != null && appWidgetManager != null) {
				RemoteViews remoteView = new RemoteViews(context.getPackageName(), remoteLayoutId);
				AppWidgetManager appManager = AppWidgetManager.getInstance(context);
				
				// Without ids, every instance of this provider gets the login layout.
				if (appWidgetIds != null) {
					appManager.updateAppWidget(appWidgetIds, remoteView);
				}
				else {
					appManager.updateAppWidget(new ComponentName(context, EStockWidget.class), remoteView);
				}
			}
		} else {
			if (appWidgetIds != null && appWidgetIds.length > 0) {
				// Sends one start request per widget, each carrying its id in the "appwidgetid"
				// extra. With no ids, a single request without an extra is sent.
				for(int id : appWidgetIds){
					Intent updateService = new Intent("com.alnozo.stock.widget.IMM_UPDATE_SERVICE").setPackage(context.getPackageName());
					updateService.putExtra("appwidgetid", id);
					context.startService(updateService);
				}
			} else {
				context.startService(new Intent("com.alnozo.stock.widget.IMM_UPDATE_SERVICE").setPackage(context.getPackageName()));
			}
		} 
	}
	
}
