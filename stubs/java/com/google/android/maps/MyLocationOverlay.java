// Stand-in for the Google Maps v1 class MyLocationOverlay, written for this project.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Shows the user's position, taken from the platform LocationManager (gps and network). */
public class MyLocationOverlay extends Overlay implements LocationListener {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final MapView mapView;
	private final LocationManager locationManager;
	private final List<Runnable> firstFixRunnables = new ArrayList<>();
	private boolean enabled;
	private Location lastFix;
	private Paint dotPaint;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		// The application's instance: the platform has one location service, while each Context
		// under Robolectric holds a LocationManager with its own providers and fixes.
		this.locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Listens to every enabled provider among gps and network, starting from their last known
	 * location. Returns false if none could be used.
	 */
	public synchronized boolean enableMyLocation() {
		locationManager.removeUpdates(this);
		enabled = false;
		for (String provider : PROVIDERS) {
			try {
				if (!locationManager.isProviderEnabled(provider)) continue;
				locationManager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper());
				enabled = true;
				Location known = locationManager.getLastKnownLocation(provider);
				if (known != null && (lastFix == null || known.getTime() > lastFix.getTime())) onLocationChanged(known);
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission for, or no such, provider: skip it
			}
		}
		return enabled;
	}

	/** Stops listening and forgets the fix. */
	public synchronized void disableMyLocation() {
		locationManager.removeUpdates(this);
		enabled = false;
		lastFix = null;
		mapView.postInvalidate();
	}

	public synchronized boolean isMyLocationEnabled() {
		return enabled;
	}

	/** Runs {@code r} now if there is a fix, otherwise posts it to the main thread on the first fix. */
	public void runOnFirstFix(Runnable r) {
		synchronized (this) {
			if (lastFix == null) {
				firstFixRunnables.add(r);
				return;
			}
		}
		r.run();
	}

	public synchronized Location getLastFix() {
		return lastFix;
	}

	/** The last fix as a GeoPoint, or null without one. */
	public synchronized GeoPoint getMyLocation() {
		if (lastFix == null) return null;
		return new GeoPoint((int) Math.round(lastFix.getLatitude() * 1e6), (int) Math.round(lastFix.getLongitude() * 1e6));
	}

	@Override
	public void onLocationChanged(Location location) {
		synchronized (this) {
			lastFix = location;
			for (Runnable r : firstFixRunnables) mapView.handler.post(r);
			firstFixRunnables.clear();
		}
		mapView.postInvalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Location fix = getLastFix();
		if (!shadow && fix != null) drawMyLocation(canvas, mapView, fix, getMyLocation(), System.currentTimeMillis());
	}

	/** Draws a blue dot at the fix. */
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		if (dotPaint == null) {
			dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			dotPaint.setColor(0xFF2F6FE0);
		}
		Point p = mapView.getProjection().toPixels(myLocation, null);
		canvas.drawCircle(p.x, p.y, 6 * mapView.getResources().getDisplayMetrics().density, dotPaint);
	}
}
