/*
 * Gets routes broadcasts through its extras-based base class. When canDoJob is true, it posts a
 * RoutesRunnable that repopulates the route list on the UI thread.
 */
package com.ixnonia.android;

import android.os.Bundle;

final class RoutesReceiver extends ExtrasBroadcastReceiver {
	final RoutesActivity activity;

	RoutesReceiver(RoutesActivity activity) {
		super(activity);
		this.activity = activity;
	}
	@Override
	protected final String getActionName() {
		return "routes_broadcast_key";
	}
	@Override
	protected final void handleExtras(Bundle extras) {
		boolean canDoJob = extras.getBoolean("canDoJob");
		if(canDoJob) activity.runOnUiThread(new RoutesRunnable(this));
	}
}
