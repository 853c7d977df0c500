/*
 * Listens for the setup broadcast and, when the action matches "setup_broadcast_key" ignoring
 * case, posts a map reload task to the activity's UI thread; other actions are ignored.
 */
package com.ixnonia.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BusMapSetupReceiver extends BroadcastReceiver {

	final BusMapActivity activity;
	
	BusMapSetupReceiver(BusMapActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ((action != null) && (action.equalsIgnoreCase("setup_broadcast_key"))) {
			activity.runOnUiThread(new BusMapReloadTask(this));
		}	
	}
}
