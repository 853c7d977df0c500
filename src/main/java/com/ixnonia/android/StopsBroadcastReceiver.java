/*
 * For a stops broadcast, matched in any case and skipping a null action, posts a
 * FinishLoadingStopsRunnable to the UI thread, which rebuilds the overlays and places the loaded
 * stops.
 */
package com.ixnonia.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver that listens for "stops_broadcast_key" event
 */
final class StopsBroadcastReceiver extends BroadcastReceiver {
	final BusMapActivity activity;

	StopsBroadcastReceiver(BusMapActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action != null && action.equalsIgnoreCase("stops_broadcast_key"))
			activity.runOnUiThread(new FinishLoadingStopsRunnable(this));
	}
}
