package com.ixnonia.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Lists the agencies on the UI thread once the agencies broadcast arrives.
 */
final class AgenciesReceiver extends BroadcastReceiver {
	final AgencyActivity activity;

	AgenciesReceiver(AgencyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null && action.equalsIgnoreCase("agencies_broadcast_key")) {
			activity.runOnUiThread(new AgenciesSortRunnable(this));
		}
	}
}
