/*
 * Answers every message, whatever its content, by posting an empty task to the map activity's UI
 * thread.
 */
package com.ixnonia.android;

import android.os.Handler;
import android.os.Message;

final class BusMapHandler extends Handler {
	final BusMapActivity activity;

	BusMapHandler(BusMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.runOnUiThread(new BusMapEmptyRunnable(this));
	}
}
