package com.ixnonia.android;

import com.ixnonia.android.view.RouteOverlay;

import java.util.List;

/**
 * Runnable that updates a route overlay for a route
 */
final class RouteOverlayUpdater implements Runnable {
	final BusMapActivity activity;
	final RouteOverlay routeOverlay;
	final List stops;

	RouteOverlayUpdater(BusMapActivity activity, RouteOverlay routeOverlay, List stops) {
		this.activity = activity;
		this.routeOverlay = routeOverlay;
		this.stops = stops;
	}
	@Override
	public final void run() {
		// The stop list is passed to setRoutes as is; a null overlay makes this a no-op.
		if(routeOverlay != null) routeOverlay.setRoutes(stops);
	}
}
