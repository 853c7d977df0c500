/*
 * On a route-sync broadcast whose extras carry invalidate true, rebuilds the map overlays, then
 * preloads and invalidates the map view so it redraws. Missing extras are ignored.
 */
package com.ixnonia.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class SyncRoutesReceiver extends BroadcastReceiver {
	final BusMapActivity activity;

	SyncRoutesReceiver(BusMapActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle extras = intent.getExtras();
		if (action.equalsIgnoreCase("sync_routes_broadcast_key") && extras != null) {
			if (extras.getBoolean("invalidate")) {
				BusMapActivity.refreshOverlays(activity);
				activity.mapView.preLoad();
				activity.mapView.invalidate();
			}
		}
	}
}
