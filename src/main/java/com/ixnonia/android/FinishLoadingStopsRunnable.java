package com.ixnonia.android;

import android.util.Log;

import com.ixnonia.android.view.RouteOverlay;
import com.ixnonia.feeds.dto.Route;
import com.ixnonia.feeds.dto.Stop;

import java.util.List;

/**
 * Runnable that reads in all the newly loaded stops and adds them to the StopOverlay
 */
final class FinishLoadingStopsRunnable implements Runnable {
	final StopsBroadcastReceiver receiver;
	FinishLoadingStopsRunnable(StopsBroadcastReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
	public final void run() {
		// The overlays are created and given the routes first, so the stops below have an overlay
		// to go to.
		BusMapActivity.refreshOverlays(receiver.activity);
		// The stop overlay is cleared first, so repeated broadcasts rebuild it rather than add the
		// same stops twice.
		if(receiver.activity.routeOverlay != null) {
			RouteOverlay routeOverlay = receiver.activity.routeOverlay;
			routeOverlay.stopOverlay.clearItems();
			if (routeOverlay.routes == null) {
				Log.e("IxnoNia", "Routes array is null");
			} else {
				// A route without a color reuses the previous route's value, or 0 for the first
				// route.
				int color = 0;
				for (Route route : (List<Route>) routeOverlay.routes) {
					if (route.color != 0) {
						color = route.color;
					} else {
						Log.e("IxnoNia", "ColorString is null");
					}
					if (route.getStops() != null) {
						for (Stop stop : (List<Stop>) route.getStops()) {
							routeOverlay.stopOverlay.addStop(stop, color);
							stop.addRoute(route);
						}
					} else {
						Log.d("IxnoNia", "stops array is null");
					}
				}
			}
		} else {
			Log.e(BusMapActivity.TAG, "BusMapActivity.finishLoadingStops: routeOverlay is null");
		}
		// These refresh steps run even when the overlay or its routes are null, so the loading
		// indicator is always hidden.
		receiver.activity.setLoadingVisible(false);
		receiver.activity.mapView.preLoad();
		receiver.activity.mapView.invalidate();
	}
}
