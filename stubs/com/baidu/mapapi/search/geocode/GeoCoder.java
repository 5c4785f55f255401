/*
 * Stand-in for the Baidu map SDK's search (a map service): geocodes an address through Android's
 * Geocoder, the one the location stand-in asks (com.baidu.location.LocationClient.geocoder, so a
 * run or a test gives both the same addresses). An address found is one whose locality, province
 * or address line holds the asked text (or is held in it), within the option's city when one is
 * given; the first such is answered, else RESULT_NOT_FOUND, on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(final GeoCodeOption option) {
		Context context = SDKInitializer.context();
		if (context == null || TextUtils.isEmpty(option.address)) {
			answer(null, option);
			return true;
		}
		LocationClient.geocoder(context).getFromLocationName(option.address, 5, new Geocoder.GeocodeListener() {
			@Override
			public void onGeocode(List<Address> addresses) {
				answer(addresses, option);
			}

			@Override
			public void onError(String message) {
				answer(null, option);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	private void answer(List<Address> addresses, GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		if (addresses != null) {
			for (Address a : addresses) {
				if (a.hasLatitude() && a.hasLongitude() && holds(a, option.address)
						&& (TextUtils.isEmpty(option.city) || holds(a, option.city))) {
					result.error = SearchResult.ERRORNO.NO_ERROR;
					result.location = new LatLng(a.getLatitude(), a.getLongitude());
					result.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : option.address;
					break;
				}
			}
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	private static boolean holds(Address a, String text) {
		String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
		for (String f : new String[] { a.getLocality(), a.getAdminArea(), line }) {
			if (!TextUtils.isEmpty(f) && (f.contains(text) || text.contains(f))) {
				return true;
			}
		}
		return false;
	}
}
