/*
 * Handles update broadcasts. With canDoJob true, it posts a RoutesUpdateRunnable to the UI thread,
 * which marks the update answered and reloads setup data.
 */
package com.ixnonia.android;

import android.os.Bundle;

final class RoutesUpdateReceiver extends ExtrasBroadcastReceiver {
	final RoutesActivity activity;

	RoutesUpdateReceiver(RoutesActivity activity) {
		super(activity);
		this.activity = activity;
	}
	@Override
	protected final String getActionName() {
		return "update_broadcast_key";
	}
	@Override
	protected final void handleExtras(Bundle extras) {
		boolean canDoJob = extras.getBoolean("canDoJob");
		if(canDoJob) activity.runOnUiThread(new RoutesUpdateRunnable(this));
	}
}
