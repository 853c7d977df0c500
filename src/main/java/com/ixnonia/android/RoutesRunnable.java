package com.ixnonia.android;

final class RoutesRunnable implements Runnable {
	final RoutesReceiver receiver;

	RoutesRunnable(RoutesReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
	public final void run() {
		// Routes are reloaded before the loading indicator is dismissed. A setup answer that comes
		// before the screen's update answer is listed without active routes, so the indicator stays.
		RoutesActivity.populateList(receiver.activity);
		if (receiver.activity.updateAnswered)
			receiver.activity.dismissLoading();
	}
}
