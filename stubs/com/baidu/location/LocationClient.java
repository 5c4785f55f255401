/*
 * Stand-in for the Baidu location SDK (a device): reports the position Android's LocationManager
 * holds (last known GPS, else network fix) with the Geocoder's address, once per requestLocation()
 * while started, to the listeners on the main thread; null when no position is known.
 * geocoder(Context) is the stand-in's own hook: the one Geocoder its clients ask, so a run or a
 * test can give it addresses (Robolectric's ShadowGeocoder keeps them per Geocoder).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	private static Geocoder geocoder;
	private static Context geocoderContext;

	private final Context context;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private volatile boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	/** The Geocoder every client of this application asks for the address of a position. */
	public static synchronized Geocoder geocoder(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (geocoder == null || geocoderContext != app) {
			geocoder = new Geocoder(app);
			geocoderContext = app;
		}
		return geocoder;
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

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		BDLocation result = locate();
		main.post(() -> {
			if (started) {
				for (BDLocationListener l : listeners) {
					l.onReceiveLocation(result);
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private BDLocation locate() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location fix = null;
		try {
			fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			// no location permission: no position
		}
		if (fix == null) {
			return null;
		}
		BDLocation b = new BDLocation();
		b.latitude = fix.getLatitude();
		b.longitude = fix.getLongitude();
		b.radius = fix.getAccuracy();
		b.time = fix.getTime();
		try {
			List<Address> found = geocoder(context).getFromLocation(b.latitude, b.longitude, 1);
			if (found != null && !found.isEmpty()) {
				Address a = found.get(0);
				b.province = a.getAdminArea();
				b.city = a.getLocality();
				b.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
			}
		} catch (IOException | IllegalArgumentException e) {
			// no address for this position
		}
		return b;
	}
}
