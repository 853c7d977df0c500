/*
 * Reacts to new agency data on the map's UI thread: it preloads API and map data only when the
 * agency and routes are unchanged, then always refreshes feeds and location.
 */
package com.ixnonia.android;

final class BusMapAgenciesRunnable implements Runnable {
	final BusMapAgenciesReceiver receiver;
	
	BusMapAgenciesRunnable(BusMapAgenciesReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		if (!receiver.activity.agencyChanged() && !receiver.activity.routesChanged()) {
			receiver.activity.preloadAPIData();
			receiver.activity.mapView.preLoad();
		}
		receiver.activity.refreshFeedsAndLocation();
	}
}
