package com.ixnonia.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the arrival predictions of the tapped stop to the callout on the UI thread.
 */
final class StopPredictionsReceiver extends BroadcastReceiver {
	final BusMapActivity activity;

	StopPredictionsReceiver(BusMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null && "arrival_prediction_broadcast_key".equalsIgnoreCase(intent.getAction())) {
			activity.runOnUiThread(new RouteBundleParser(this, extras));
		}
	}
}
