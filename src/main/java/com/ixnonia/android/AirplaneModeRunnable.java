/*
 * Runs on the UI thread for the connection receiver and shows an alert for the airplane-mode state
 * it stored, using the activity's current alert handler reference.
 */
package com.ixnonia.android;

import com.ixnonia.android.util.ErrorReporter;

final class AirplaneModeRunnable implements Runnable {
	final BusMapConnectionReceiver receiver;

	AirplaneModeRunnable(BusMapConnectionReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
	public final void run() {
		if(receiver.airplaneModeOn) {
			ErrorReporter.showAlertWithAction("Device in Airplane Mode", false, receiver.activity.alertHandlerRef);

		} else {
			ErrorReporter.showAlertWithAction("Device resumed from Airplane Mode", true, receiver.activity.alertHandlerRef);
		}
	}
}
