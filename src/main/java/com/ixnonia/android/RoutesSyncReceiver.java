/*
 * Handles route-sync broadcasts. When invalidate is true and the activity's adapter exists, it
 * posts a RoutesSyncRunnable to repopulate the list; otherwise nothing happens.
 */
package com.ixnonia.android;

import android.os.Bundle;

final class RoutesSyncReceiver extends ExtrasBroadcastReceiver {
	final RoutesActivity activity;

	RoutesSyncReceiver(RoutesActivity activity) {
		super(activity);
		this.activity = activity;
	}
	@Override
	protected final String getActionName() {
		return "sync_routes_broadcast_key";
	}
	@Override
	protected final void handleExtras(Bundle extras) {
		boolean invalidate = extras.getBoolean("invalidate");
		if(invalidate) {
			// The adapter check skips the refresh until the list has an adapter.
			if(activity.adapter != null) activity.runOnUiThread(new RoutesSyncRunnable(this));
		}
	}
}
