// Stand-in for the Baidu location SDK (a device service, not served by any registry here): the fix comes from the settings in config.properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bribetor.util.ConfigurationHelper;

import java.util.ArrayList;
import java.util.List;

/** Each start() hands one fix, read from the location.* settings, to the registered listeners. */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) { }

	public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }

	public void unRegisterLocationListener(BDLocationListener listener) { listeners.remove(listener); }

	public void setLocOption(LocationClientOption option) { }

	public boolean isStarted() { return started; }

	public void stop() { started = false; }

	public void start() {
		started = true;
		final BDLocation location = new BDLocation();
		String lat = ConfigurationHelper.getPropertyByStr("location.latitude");
		if (lat.length() == 0) {
			location.locType = BDLocation.TypeCriteriaException;
		} else {
			location.locType = BDLocation.TypeGpsLocation;
			location.latitude = Double.parseDouble(lat);
			location.longitude = Double.parseDouble(ConfigurationHelper.getPropertyByStr("location.longitude"));
			location.province = ConfigurationHelper.getPropertyByStr("location.province");
			location.city = ConfigurationHelper.getPropertyByStr("location.city");
			location.district = ConfigurationHelper.getPropertyByStr("location.district");
			location.street = ConfigurationHelper.getPropertyByStr("location.street");
			location.streetNumber = ConfigurationHelper.getPropertyByStr("location.streetNumber");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					if (started) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}
}
