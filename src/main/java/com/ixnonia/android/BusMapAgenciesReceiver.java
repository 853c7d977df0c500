/*
 * Receives map broadcasts, logging a page view for each one, and when the action is the agencies
 * key it hands the update to the UI thread.
 */
package com.ixnonia.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BusMapAgenciesReceiver extends BroadcastReceiver {
	final BusMapActivity activity;
	
	BusMapAgenciesReceiver(BusMapActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onReceive(final Context aContext, final Intent aIntent) {
    	BusMapActivity.logPageView();
        String action = aIntent.getAction();
        // A broadcast without an action is logged but otherwise ignored; the action match ignores
        // case.
        if (action != null) {
            if (action.equalsIgnoreCase("agencies_broadcast_key")) {
                activity.runOnUiThread(new BusMapAgenciesRunnable(this));
            }
        }
    }
}
