package com.ixnonia.android;

import com.ixnonia.android.view.RouteOverlay;

import java.util.List;

/**
 * Runnable that updates a route overlay for a route
 */
final class RouteOverlayUpdater implements Runnable {
	final BusMapActivity activity;
	final RouteOverlay routeOverlay;
	final List routes;

	RouteOverlayUpdater(BusMapActivity activity, RouteOverlay routeOverlay, List routes) {
		this.activity = activity;
		this.routeOverlay = routeOverlay;
		this.routes = routes;
	}
	@Override
	public final void run() {
		// The route list is passed to setRoutes as is; a null overlay makes this a no-op.
		if(routeOverlay != null) routeOverlay.setRoutes(routes);
	}
}
