/*
 * Location callback for CBlockSystemOthers. A fix is stored in the block's location field and
 * passed to onLocationFound when there is no earlier fix or isBetterLocation prefers it over the
 * stored one. A fix from the network provider also unregisters this listener from the block's
 * locationManager. Provider enable, disable and status events are ignored.
 */
package cn.galvizo.ui.system;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
	final CBlockSystemOthers othersBlock;

	private LocationUpdateListener(CBlockSystemOthers block) {
		othersBlock = block;
	}

	LocationUpdateListener(CBlockSystemOthers block, byte marker) {
		this(block);
	}

	@Override
	public final void onLocationChanged(Location location) {
		String msg = "Got New Location of provider:" + location.getProvider();

		if (othersBlock.location != null) {
			// 仅采用更好的定位结果
			if (CBlockSystemOthers.isBetterLocation(location,
					othersBlock.location)) {
				othersBlock.location = location;
				othersBlock.onLocationFound(location);
			}
		} else {
			othersBlock.location = location;
			othersBlock.onLocationFound(location);
		}
		// 网络定位得到结果后停止监听
		if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
			othersBlock.locationManager.removeUpdates(this);
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
