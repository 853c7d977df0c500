/*
 * Runs after an update broadcast. It clears the data store and reloads setup with fresh weak
 * references to the routes handler and the activity.
 */
package com.ixnonia.android;

import java.lang.ref.WeakReference;

final class RoutesUpdateRunnable implements Runnable {
	final RoutesUpdateReceiver receiver;

	RoutesUpdateRunnable(RoutesUpdateReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
	public final void run() {
		// This is set before reloading, so when a later setup answer reaches RoutesRunnable, it
		// dismisses the loading indicator.
		receiver.activity.updateAnswered = true;
		receiver.activity.getDataStore().clear();
		receiver.activity.routesRef = new WeakReference<>(receiver.activity.routesHandler);
		receiver.activity.activityRef = new WeakReference<>(receiver.activity);
		receiver.activity.getDataStore().loadSetup(receiver.activity.routesRef, receiver.activity.activityRef, ((IxnoNiaApp)receiver.activity.getApplication()).getQueue());
	}
}
