/*
 * Handler for the routes screen. When a message's data carries canDoJob true, it posts a
 * RoutesHandlerRunnable to the UI thread to reload setup data; other messages are ignored.
 */
package com.ixnonia.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class RoutesHandler extends Handler {
	final RoutesActivity activity;

	RoutesHandler(RoutesActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message message) {
		Bundle data = message.getData();
		if(data != null) {
			boolean canDoJob = data.getBoolean("canDoJob");
			if(canDoJob) activity.runOnUiThread(new RoutesHandlerRunnable(this));
		}
	}
}
