// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location, not served on Maven
// Central). A started client answers requestLocation with the device's last known fix from
// Android's LocationManager (GPS, then network, then passive), or with null when there is none or
// the app may not read the location, delivered on the main thread to the registered listeners.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		final BDLocation location = lastKnownLocation();
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	private BDLocation lastKnownLocation() {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (manager == null) {
				return null;
			}
			String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
					LocationManager.PASSIVE_PROVIDER };
			for (String provider : providers) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return new BDLocation(location.getLatitude(), location.getLongitude());
				}
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		} catch (IllegalArgumentException e) {
			// unknown provider: no fix
		}
		return null;
	}
}
