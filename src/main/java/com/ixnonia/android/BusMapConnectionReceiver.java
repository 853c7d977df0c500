package com.ixnonia.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * BusMapConnectionReceiver listens for connection change and airplane mode change broadcasts
 * and shows the matching alert on the UI thread.
 */
final class BusMapConnectionReceiver extends BroadcastReceiver {
	final BusMapActivity activity;

	String connectionState;
	boolean airplaneModeOn;

	BusMapConnectionReceiver(BusMapActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle extras = intent.getExtras();
		// The alert target is reset to the dialog state handler on every broadcast, before the action is
		// checked.
		activity.alertHandlerRef = new WeakReference<>(activity.dialogStateHandler);
		if(action.equalsIgnoreCase("connection_changed_key")) {
			// connectionDialogShowing allows one queued alert at a time; later broadcasts are
			// dropped until the flag is cleared, as DialogStateHandler does.
			if(!activity.connectionDialogShowing) {
				activity.connectionDialogShowing = true;
				// The state is kept on the receiver for the runnable to read on the UI thread;
				// extras must be present here.
				connectionState = extras.getString("connectionState");
				activity.runOnUiThread(new ConnectedStateRunnable(this));
			}
		} else if(action.equalsIgnoreCase("airplane_mode_changed_key")) {
			if(!activity.connectionDialogShowing) {
				activity.connectionDialogShowing = true;
				airplaneModeOn = extras.getBoolean("airplaneModeState");
				activity.runOnUiThread(new AirplaneModeRunnable(this));
			}
		}
	}
}
