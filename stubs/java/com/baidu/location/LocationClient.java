// Stand-in for the Baidu location SDK: hands on to Android's LocationManager and Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context ctx;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private boolean started;

	public LocationClient(Context c) { ctx = c; }

	public void registerLocationListener(BDLocationListener l) { listeners.add(l); }

	/**
	 * Options are ignored here.
	 */
	public void setLocOption(LocationClientOption o) { }

	/**
	 * Delivers at most one fix, the newest last-known one, and only once; the Baidu SDK instead
	 * locates afresh and repeats at the scan span.
	 */
	public void start() {
		started = true;
		Location best = null;
		try {
			LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
			for (String p : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(p);
				if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
			}
		} catch (SecurityException e) {
		}
		if (best == null) return;
		final BDLocation r = new BDLocation();
		r.lat = best.getLatitude();
		r.lng = best.getLongitude();
		if (Geocoder.isPresent()) {
			try {
				List<Address> a = new Geocoder(ctx).getFromLocation(r.lat, r.lng, 1);
				if (a != null && !a.isEmpty()) {
					Address d = a.get(0);
					r.province = d.getAdminArea();
					r.city = d.getLocality();
					r.district = d.getSubLocality();
					r.street = d.getThoroughfare();
					r.streetNumber = d.getSubThoroughfare();
					r.addrStr = d.getAddressLine(0);
				}
			} catch (IOException e) {
			}
		}
		final List<BDLocationListener> ls = new ArrayList<>(listeners);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (started) for (BDLocationListener l : ls) l.onReceiveLocation(r);
		});
	}

	/** No fix is delivered after this, until the next start. */
	public void stop() { started = false; }
}
