package com.amap.mapapi.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the map SDK's location service, which can't be had (see the README): the location service as the system-settings page uses it: the platform providers plus "lbs",
 * the position from cell and Wi-Fi networks, which is the platform network provider here.
 */
public class LocationManagerProxy {
	/** The network-based provider. */
	public static final String LBS_PROVIDER = "lbs";

	private static LocationManagerProxy s_instance;
	private final LocationManager m_manager;
	private final Context m_context;

	private LocationManagerProxy(Context context) {
		m_context = context.getApplicationContext();
		m_manager = (LocationManager) context.getApplicationContext().getSystemService(
				Context.LOCATION_SERVICE);
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (s_instance == null || s_instance.m_context != context.getApplicationContext()) {
			s_instance = new LocationManagerProxy(context);
		}
		return s_instance;
	}

	/** The platform providers, and "lbs" when the network provider is among them. */
	public List getProviders(boolean enabledOnly) {
		List list = new ArrayList();
		if (m_manager == null) {
			return list;
		}
		List platform = m_manager.getProviders(enabledOnly);
		if (platform != null) {
			list.addAll(platform);
			if (platform.contains(LocationManager.NETWORK_PROVIDER)) {
				list.add(LBS_PROVIDER);
			}
		}
		return list;
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			LocationListener listener) {
		m_manager.requestLocationUpdates(LBS_PROVIDER.equals(provider) ? LocationManager.NETWORK_PROVIDER
				: provider, minTime, minDistance, listener);
	}

	public void removeUpdates(LocationListener listener) {
		m_manager.removeUpdates(listener);
	}
}
