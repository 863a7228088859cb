/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves. start() and
 * requestLocation() hand the device's last known location (GPS, else network) to the listeners on
 * the main thread, again every scan span while started; without one the fix says
 * TypeCriteriaException.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands Android's last known location (GPS, else network) to the listeners on the main thread,
 * reposting every scan span while started unless one-shot.
 */
public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = fix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
            if (started && !option.once && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        handler.post(deliver);
        return 0;
    }

    private BDLocation fix() {
        Location last = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no such provider: no fix
        }
        if (last == null) {
            return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0, BDLocation.TypeCriteriaException);
        }
        // Coordinates are passed through raw, with no conversion to the set coordinate type, and
        // network fixes are typed as GPS too.
        return new BDLocation(last.getLatitude(), last.getLongitude(), last.getAccuracy(), BDLocation.TypeGpsLocation);
    }
}
