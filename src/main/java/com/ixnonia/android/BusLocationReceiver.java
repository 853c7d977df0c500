/*
 * Redraws vehicles on every broadcast. For a bus-location update while the stop callout is
 * visible, it adds 2500 per update and requests arrival predictions once the total passes 15000.
 */
package com.ixnonia.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * A broadcast receiver used for bus location updates
 */
final class BusLocationReceiver extends BroadcastReceiver {
	final BusMapActivity activity;

	BusLocationReceiver(BusMapActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.drawVehicles();
		if(intent.getAction().equalsIgnoreCase("msg_update_bus_location")) {
			if(activity.stopCallout != null && (activity.stopCallout.getVisibility() == View.VISIBLE)) {
				// Example from 0: the sixth update reaches 15000, which is not above the limit;
				// the seventh reaches 17500, requests predictions and resets the count to 0.
				activity.busLocationTimer += 2500;
				if(activity.busLocationTimer > 15000) {
					activity.requestArrivalPredictions();
					activity.busLocationTimer = 0;
				}
			}
		}
	}
}
