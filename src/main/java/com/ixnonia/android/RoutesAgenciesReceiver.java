package com.ixnonia.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On the agencies broadcast, takes the chosen agencies and asks for the active routes on the UI
 * thread.
 */
final class RoutesAgenciesReceiver extends BroadcastReceiver {
	final RoutesActivity activity;

	RoutesAgenciesReceiver(RoutesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null && action.equalsIgnoreCase("agencies_broadcast_key")) {
			activity.runOnUiThread(new RoutesAgenciesRunnable(this));
		}
	}
}
