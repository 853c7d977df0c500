/*
 * Handler for the routes screen. For a message with canDoJob true, it posts an empty runnable to
 * the UI thread, so no state changes either way.
 */
package com.ixnonia.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class RoutesMessageHandler extends Handler {
	final RoutesActivity activity;

	RoutesMessageHandler(RoutesActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message message) {
		Bundle data = message.getData();
		if(data != null) {
			boolean canDoJob = data.getBoolean("canDoJob");
			if(canDoJob) activity.runOnUiThread(new EmptyRoutesRunnable(this));
		}
	}
}
