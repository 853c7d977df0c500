/*
 * Listens for the "one-off" broadcast (case ignored) and, on receiving it, runs the setup-feed
 * start on the map activity's UI thread.
 */
package com.ixnonia.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BusMapOneOffReceiver extends BroadcastReceiver {
	final BusMapActivity activity;
	
	BusMapOneOffReceiver(BusMapActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onReceive(Context aContext, Intent aIntent) {
        String action = aIntent.getAction();
        if (action != null) {
            if (action.equalsIgnoreCase("one-off")) {
                activity.runOnUiThread(new BusMapSetupRunnable(this));
            }
        }
    }
}
