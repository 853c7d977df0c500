package com.ixnonia.android;

final class RoutesRunnable implements Runnable {
	final RoutesReceiver receiver;

	RoutesRunnable(RoutesReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
	public final void run() {
		// Routes are reloaded before the loading indicator is dismissed.
		RoutesActivity.populateList(receiver.activity);
		receiver.activity.dismissLoading();
	}
}
