/*
 * Repopulates the routes activity's list; the sync receiver posts it to the UI thread.
 */
package com.ixnonia.android;

final class RoutesSyncRunnable implements Runnable {
	final RoutesSyncReceiver receiver;

	RoutesSyncRunnable(RoutesSyncReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
	public final void run() {
		RoutesActivity.populateList(receiver.activity);
	}
}
