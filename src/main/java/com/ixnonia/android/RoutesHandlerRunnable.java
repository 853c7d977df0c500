/*
 * Reloads the routes activity's setup on the UI thread, passing weak references to the routes
 * handler and the activity, plus the app's queue.
 */
package com.ixnonia.android;

import java.lang.ref.WeakReference;

final class RoutesHandlerRunnable implements Runnable {
	final RoutesHandler handler;

	RoutesHandlerRunnable(RoutesHandler handler) {
		this.handler = handler;
	}
	@Override
	public final void run() {
		// The store is cleared first, and the references are rebuilt before loadSetup, so the
		// reload starts from an empty store with current references.
		handler.activity.getDataStore().clear();
		handler.activity.routesRef = new WeakReference<>(handler.activity.routesHandler);
		handler.activity.activityRef = new WeakReference<>(handler.activity);
		handler.activity.getDataStore().loadSetup(handler.activity.routesRef, handler.activity.activityRef, ((IxnoNiaApp)handler.activity.getApplication()).getQueue());
	}
}
