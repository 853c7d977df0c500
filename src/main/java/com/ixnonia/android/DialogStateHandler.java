/*
 * Handles dialog results for the map activity. A true shown flag clears connectionDialogShowing,
 * so the connection receiver can raise its next alert. A true canConnect runs the connected hook;
 * missing keys read as false.
 */
package com.ixnonia.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class DialogStateHandler extends Handler {
	final BusMapActivity activity;

	DialogStateHandler(BusMapActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		Bundle data = msg.getData();
		boolean alertShown = data.getBoolean("airplaneModeOrConnectionDialogShown");
		boolean connected = data.getBoolean("canConnect");
		if(alertShown) activity.connectionDialogShowing = false;
		if(connected) BusMapActivity.onConnected(activity);
	}
}
