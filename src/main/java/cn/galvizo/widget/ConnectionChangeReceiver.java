/*
 * Reacts to connectivity broadcasts by checking Wi-Fi first and then mobile data. It records the
 * result in shared Globals flags and turns socket requests on or off through
 * SocketRequestThread.enabled. On Wi-Fi it sets networkConnected and proxyMode 1; on mobile it
 * clears networkConnected and asks Globals to update the proxy, ignoring any exception. When
 * either network is connected it triggers a full refresh of the owning UpdateService; otherwise it
 * shows a long toast.
 */
package cn.galvizo.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;

final class ConnectionChangeReceiver extends BroadcastReceiver {
	final UpdateService service;
	final String tag;

	ConnectionChangeReceiver(UpdateService service) {
		super();
		this.service = service;
		this.tag = "ConnectionChangeReceiver";
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		// 获取手机的连接服务管理器，这里是连接管理器类
		ConnectivityManager cm = (ConnectivityManager) this.service
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A missing Wi-Fi NetworkInfo is treated as disconnected, so the mobile check below still
		// runs.
		NetworkInfo.State state = wifiInfo != null ? wifiInfo.getState()
				: NetworkInfo.State.DISCONNECTED;
		
		boolean netConnect = false;
		if (NetworkInfo.State.CONNECTED == state) {
			Globals.networkConnected = true;
			Globals.proxyMode = 1;
			netConnect = true;
		} else {
			netConnect = false;
			// If there is no mobile NetworkInfo, state keeps the non-connected Wi-Fi value, so
			// this branch ends as offline.
			state = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null ? cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()
					: state;
			if (NetworkInfo.State.CONNECTED == state) {
				Globals.networkConnected = false;
				netConnect = true;
				try {
					Globals.updateProxy(this.service);
				} catch (Exception e) {

				}
			} else {
				netConnect = false;
			}
		}

		if (!netConnect) {
			SocketRequestThread.enabled = false;
			Toast.makeText(this.service.getApplicationContext(), "您的网络连接已中断",
					Toast.LENGTH_LONG).show();

		} else {
			SocketRequestThread.enabled = true;
			this.service.refreshAll();
		}

		// Any proxyMode other than 0 or 1 is reset to 1 at the end of every broadcast, whichever
		// branch ran.
		if (Globals.proxyMode != 0
				&& Globals.proxyMode != 1) {
			Globals.proxyMode = 1;
		}

	}
}
