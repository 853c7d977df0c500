/*
 * Runs on the UI thread with the state the receiver stored. "connected" in any case runs the
 * activity's connected hook, "disconnected" shows a server alert, and any other value does
 * nothing.
 */
package com.ixnonia.android;

import com.ixnonia.android.util.ErrorReporter;

final class ConnectedStateRunnable implements Runnable {
	final BusMapConnectionReceiver receiver;

	ConnectedStateRunnable(BusMapConnectionReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
	public final void run() {
		if(receiver.connectionState.equalsIgnoreCase("connected")) {
			BusMapActivity.onConnected(receiver.activity);
		} else if(receiver.connectionState.equalsIgnoreCase("disconnected")) {
			ErrorReporter.showAlertWithAction("Could not connect to IxnoNia server. Please check your internet connection.",
					false, receiver.activity.alertHandlerRef);
		}
	}
}
